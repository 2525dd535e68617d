// Stand-in for the Werewolves mod: a plain replacement written for this project, not the Werewolves mod's code.
package de.teamlapen.werewolves.client.render;

import de.teamlapen.werewolves.api.entities.werewolf.WerewolfForm;
import de.teamlapen.werewolves.client.model.WerewolfBaseModel;
import de.teamlapen.werewolves.client.model.WerewolfBeastModel;
import de.teamlapen.werewolves.client.model.WerewolfSurvivalistModel;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.world.entity.Mob;

public abstract class BaseWerewolfRenderer<T extends Mob> extends MobRenderer<T, WerewolfBaseModel<T>> {
    private final WerewolfBaseModel<T> beastModel;
    private final WerewolfBaseModel<T> survivalistModel;
    protected WerewolfForm form;

    public BaseWerewolfRenderer(EntityRendererProvider.Context context, float shadowSize) {
        this(context, new WerewolfBeastModel<>(), new WerewolfSurvivalistModel<>(), shadowSize);
    }

    private BaseWerewolfRenderer(EntityRendererProvider.Context context, WerewolfBaseModel<T> beast,
                                 WerewolfBaseModel<T> survivalist, float shadowSize) {
        super(context, beast, shadowSize);
        this.beastModel = beast;
        this.survivalistModel = survivalist;
        this.form = WerewolfForm.BEAST;
    }

    public void switchModel(WerewolfForm form) {
        if (form == this.form) {
            return;
        }
        this.form = form;
        this.f_115290_ = form == WerewolfForm.SURVIVALIST ? this.survivalistModel : this.beastModel;
        this.f_115291_.clear();
    }
}
