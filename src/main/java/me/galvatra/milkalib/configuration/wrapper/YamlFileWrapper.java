/*
 * Pairs a YAML file in a data folder with its packed resource. load copies the resource to the
 * file when the file does not exist, parses the file, and sets the resource's content as defaults,
 * so keys missing from the file still resolve. reload just runs load again, and save writes the
 * current values back; get returns null until load has run.
 */
package me.galvatra.milkalib.configuration.wrapper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import me.galvatra.milkalib.utils.logger.MilkaLogger;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * A YAML file of the data folder over its packed resource, which is copied when the file is
 * absent and gives the defaults.
 */
public class YamlFileWrapper {

    private final File file;
    private final URL resource;
    private YamlConfiguration configuration;

    public YamlFileWrapper(File file, URL resource) {
        this.file = file;
        this.resource = resource;
    }

    public void load() {
        try {
            if (!file.exists()) {
                // Creates the data folder on first use, since Files.copy cannot write into a
                // missing directory.
                file.getParentFile().mkdirs();
                try (InputStream in = resource.openStream()) {
                    Files.copy(in, file.toPath());
                }
            }
            configuration = YamlConfiguration.loadConfiguration(file);
            // The resource is opened a second time because the first stream was used up by the
            // copy; the defaults are read as UTF-8.
            try (Reader reader = new InputStreamReader(resource.openStream(), StandardCharsets.UTF_8)) {
                configuration.setDefaults(YamlConfiguration.loadConfiguration(reader));
            }
        } catch (IOException e) {
            MilkaLogger.error("Cannot load " + file.getName() + " : " + e.getMessage());
        }
    }

    public void reload() {
        load();
    }

    public void save() {
        try {
            // Only the file's own values are written; the defaults from the resource are not
            // copied into it.
            configuration.save(file);
        } catch (IOException e) {
            MilkaLogger.error("Cannot save " + file.getName() + " : " + e.getMessage());
        }
    }

    public YamlConfiguration get() {
        return configuration;
    }
}
