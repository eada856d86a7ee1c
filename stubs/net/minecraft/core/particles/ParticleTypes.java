// Stand-in for Minecraft's particle types: a particle is named by its id.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

public class ParticleTypes {
    public static final ResourceLocation PORTAL = new ResourceLocation("portal");
}
