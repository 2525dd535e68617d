// Stand-in for the Werewolves mod: a plain replacement written for this project, not the Werewolves mod's code.
package de.teamlapen.werewolves.api.entities.werewolf;

public class WerewolfForm {
    public static final WerewolfForm NONE = new WerewolfForm("none", true);
    public static final WerewolfForm HUMAN = new WerewolfForm("human", true);
    public static final WerewolfForm BEAST = new WerewolfForm("beast", false);
    public static final WerewolfForm SURVIVALIST = new WerewolfForm("survivalist", false);

    private final String name;
    private final boolean humanLike;

    private WerewolfForm(String name, boolean humanLike) {
        this.name = name;
        this.humanLike = humanLike;
    }

    public String getName() {
        return this.name;
    }

    public boolean isHumanLike() {
        return this.humanLike;
    }

    public boolean isTransformed() {
        return !this.humanLike;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
