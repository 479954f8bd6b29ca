// Stand-in for Spigot's SpigotConfig: tells XSeries that Spigot's chat API is there.
package org.spigotmc;

public class SpigotConfig {
}
