// Stand-in for Minecraft's pack output: the folder generated files go to.
package net.minecraft.data;

import java.nio.file.Path;

public record PackOutput(Path getOutputFolder) { }
