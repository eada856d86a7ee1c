// Stand-in for NeoForge's existing-file helper: the stand-in generators check no files, so it holds nothing.
package net.neoforged.neoforge.common.data;

public class ExistingFileHelper { }
