// Stand-in for the Vampirism mod: a plain replacement written for this project, not the Vampirism mod's code.
package de.teamlapen.vampirism.entity;

import de.teamlapen.vampirism.api.world.ICaptureAttributes;

import net.minecraft.world.phys.AABB;

public final class CaptureState {
    private ICaptureAttributes info;
    private boolean attacking;

    public void attack(ICaptureAttributes info) {
        this.info = info;
        this.attacking = true;
    }

    public void defend(ICaptureAttributes info) {
        this.info = info;
        this.attacking = false;
    }

    public ICaptureAttributes info() {
        return this.info;
    }

    public AABB area() {
        return this.info == null ? null : this.info.getVillageArea();
    }

    public boolean attacking() {
        return this.info != null && this.attacking;
    }

    public boolean defending() {
        return this.info != null && !this.attacking;
    }

    public void stop() {
        this.info = null;
    }
}
