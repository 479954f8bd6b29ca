package me.galvatra.milkalib.commands;

/**
 * Outcome returned by MilkaCommand.perform.
 */
public enum CommandResult {
    COMPLETED
}
