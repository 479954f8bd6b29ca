/*
 * Guards and runs one command. execute rejects a console when consoleCanUse is false, then a
 * sender lacking the permission, then a call with fewer arguments than required, each time with a
 * CommandsEn message. Only after these checks pass are sender, player and args stored for perform
 * and for helpers such as argAsOfflinePlayer. The required and optional argument names also build
 * the syntax string used in the error and help messages.
 */
package me.galvatra.milkalib.commands;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.galvatra.milkalib.MilkaPlugin;
import me.galvatra.milkalib.translations.en.CommandsEn;
import me.galvatra.milkalib.utils.MilkaUtils;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * A command registered by MilkaPlugin.registerCommand. sender, player (null for the console) and
 * args are set before perform runs.
 */
public abstract class MilkaCommand extends MilkaUtils {

    protected CommandSender sender;
    protected Player player;
    protected String[] args;

    private String name;
    private String description;
    /**
     * A null value means the permission check is skipped.
     */
    private String permission;
    /**
     * True by default; setConsoleCanUse(false) limits the command to players.
     */
    private boolean consoleCanUse = true;
    private final List<String> requiredArgs = new ArrayList<>();
    private final List<String> optionalArgs = new ArrayList<>();

    public abstract CommandResult perform(MilkaPlugin milkaPlugin, String[] arguments);

    /**
     * Completions for args; none by default.
     */
    public List<String> toTab(MilkaPlugin plugin, CommandSender sender, String[] args) {
        return new ArrayList<>();
    }

    /**
     * Checks the sender and the arguments, then runs perform.
     */
    public void execute(MilkaPlugin plugin, CommandSender sender, String[] args) {
        if (!consoleCanUse && !(sender instanceof Player)) {
            message(sender, CommandsEn.COMMAND_NOT_SUPPORTED.name(), CommandsEn.COMMAND_NOT_SUPPORTED.toString());
            return;
        }
        if (permission != null && !sender.hasPermission(permission)) {
            message(sender, CommandsEn.NO_PERMISSION.name(), CommandsEn.NO_PERMISSION.toString());
            return;
        }
        // Only the count is checked. With two required args, a call with one argument gets the
        // syntax message, while extra arguments are accepted.
        if (args.length < requiredArgs.size()) {
            message(sender, CommandsEn.COMMAND_SYNTAX_ERROR.name(), CommandsEn.COMMAND_SYNTAX_ERROR.toString(),
                    Collections.singletonMap("%syntax%", getSyntax()));
            return;
        }
        // Stored only after every check passes, so perform and the arg helpers see the values of
        // this call.
        this.sender = sender;
        this.player = sender instanceof Player ? (Player) sender : null;
        this.args = args;
        // Any exception from perform is printed to the console, and the sender gets the generic
        // COMMAND_ERROR message instead.
        try {
            perform(plugin, args);
        } catch (Exception e) {
            e.printStackTrace();
            message(sender, CommandsEn.COMMAND_ERROR.name(), CommandsEn.COMMAND_ERROR.toString());
        }
    }

    protected OfflinePlayer argAsOfflinePlayer(int index) {
        // There is no bounds check. Inside perform, an index past args throws, which execute turns
        // into COMMAND_ERROR.
        return Bukkit.getOfflinePlayer(args[index]);
    }

    protected void setConsoleCanUse(boolean consoleCanUse) {
        this.consoleCanUse = consoleCanUse;
    }

    protected void setDescription(String description) {
        this.description = description;
    }

    protected void setPermission(String permission) {
        this.permission = permission;
    }

    protected void addRequiredArg(String arg) {
        requiredArgs.add(arg);
    }

    protected void addOptionalArg(String arg) {
        optionalArgs.add(arg);
    }

    /**
     * Set by MilkaPlugin.registerCommand to the registered name.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * For example "/home [name]" or "/sethome <name>".
     */
    public String getSyntax() {
        // Required args always come before optional ones, whatever order they were added in.
        StringBuilder syntax = new StringBuilder("/").append(name);
        requiredArgs.forEach(arg -> syntax.append(" <").append(arg).append('>'));
        optionalArgs.forEach(arg -> syntax.append(" [").append(arg).append(']'));
        return syntax.toString();
    }

    public String getDescription() {
        return description;
    }

    public String getPermission() {
        return permission;
    }
}
