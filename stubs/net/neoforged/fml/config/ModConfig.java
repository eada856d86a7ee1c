// Stand-in for FML's mod config: its kinds.
package net.neoforged.fml.config;

public class ModConfig {
    public enum Type { COMMON }
}
