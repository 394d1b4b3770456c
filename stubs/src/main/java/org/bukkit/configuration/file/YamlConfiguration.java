// Stands in for org.bukkit.configuration.file.YamlConfiguration: a FileConfiguration in YAML.
package org.bukkit.configuration.file;

public class YamlConfiguration extends FileConfiguration {
}
