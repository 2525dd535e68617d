/*
 * Draws a six-section totem control panel for a TotemMenu and turns button clicks into numeric
 * actions sent with the menu's f_38840_. Everything shown comes from the menu's synced data slots
 * (slot 0 is the tier), read fresh on each frame. The page field picks what m_7856_ lays out as
 * buttons, what m_7286_ fills as panels and what m_280003_ writes as text, so the three must agree
 * on page numbers and column counts. The render method calls m_232761_ when the tier, slot 25 or
 * slot 16 change, which keeps the buttons' enabled states in step with the server.
 */
package co.ralsaren.totem.client;

import co.ralsaren.totem.TotemMenu;
import co.ralsaren.totem.TotemService;
import co.ralsaren.totem.TotemSix;
import co.ralsaren.totem.TotemWaveSupport;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.player.Inventory;

public final class TotemScreen extends AbstractContainerScreen<TotemMenu> {
    /**
     * 0 shows the section menu; 1 to 6 pick SECTIONS[page - 1], which both the title and the
     * section buttons rely on.
     */
    private int page;
    /**
     * These hold the last values of synced slots 0, 25 and 16 seen by the render method, compared
     * each frame to decide on a rebuild.
     */
    private int renderedTier = -1;
    private int renderedUnlock = -1;
    private int renderedRaid = -1;
    /**
     * The order fixes the page numbers: the entry at index i opens page i + 1, so upgrade is page
     * 1 and raid is page 6.
     */
    private static final String[] SECTIONS = {"upgrade", "hire", "buffs", "debuffs", "garrison", "raid"};
    /**
     * Index i is both the action 20 + i and the row of TotemService.PRICES used for that button's
     * tooltip.
     */
    private static final String[] HIRES = {"ordinary", "advanced", "commander", "royal"};
    /**
     * Synced buff slots hold 1-based indexes into this array, so 1 means strength and 0 means none
     * (see effect).
     */
    private static final String[] BUFFS = {"strength", "speed", "resistance", "regeneration"};
    private static final String[] DEBUFFS = {"weakness", "slowness", "fatigue"};
    private static final int BG = -183362776;
    private static final int PANEL = -14536124;
    private static final int PANEL_ALT = -14075316;
    private static final int FRAME = -11243388;
    private static final int WHITE = -985345;
    private static final int DIM = -4601383;
    private static final int GOLD = -10624;
    private static final int MINT = -8329018;
    private static final int RED = -812390;

    public TotemScreen(TotemMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // These are only the starting size; m_7856_ recomputes both from the screen size before
        // each layout.
        f_97726_ = 402;
        f_97727_ = 232;
    }
    private static Component text(String key) { return Component.m_237110_("vco.totem." + key); }
    private static Component value(String key, Object... args) { return Component.m_237110_("vco.totem." + key, args); }
    /**
     * True at tier 6 or above, or at tier 5 once slot 25 is nonzero. It gates the sixth upgrade's
     * cost list, its reward text and the deposit button.
     */
    private boolean secretVisible() { return f_97732_.data.m_6413_(0) >= 6 || f_97732_.data.m_6413_(0) == 5 && f_97732_.data.m_6413_(25) != 0; }

    private void send(int action) {
        // Does nothing while f_96541_ or its f_91072_ is null; otherwise it forwards the action
        // number together with the menu's f_38840_.
        if (f_96541_ != null && f_96541_.f_91072_ != null) f_96541_.f_91072_.m_105208_(f_97732_.f_38840_, action);
    }

    /**
     * Positions are relative to the panel origin f_97735_/f_97736_, and buttons are always 20
     * high. The button is returned so callers can set f_93623_ from the synced data.
     */
    private Button button(String label, int x, int y, int width, Runnable task) {
        return m_142416_(Button.m_253074_(text(label), b -> task.run()).m_252987_(f_97735_ + x, f_97736_ + y, width, 20).m_253136_());
    }

    /**
     * Same as button, but it takes a ready Component instead of a translation key suffix.
     */
    private Button buttonLabel(Component label, int x, int y, int width, Runnable task) {
        return m_142416_(Button.m_253074_(label, b -> task.run()).m_252987_(f_97735_ + x, f_97736_ + y, width, 20).m_253136_());
    }

    /**
     * m_7856_ reads the new page value to choose which buttons to add.
     */
    private void page(int value) {
        page = value;
        m_232761_();
    }

    /**
     * Two columns with 16-pixel margins and gap: at width 402, column 1 starts at 209 and each
     * column is 177 wide, ending at 386.
     */
    private int colX(int column) { return column == 0 ? 16 : f_97726_ / 2 + 8; }
    private int colWidth() { return f_97726_ / 2 - 24; }

    @Override
    protected void m_7856_() {
        // Clamps the size to 300–402 wide and 214–232 high. A screen width of 500 gives 402, and
        // one of 250 gives 300. This is done before super.m_7856_() so that call sees the new
        // size.
        f_97726_ = Math.min(402, Math.max(300, f_96543_ - 16));
        f_97727_ = Math.min(232, Math.max(214, f_96544_ - 12));
        super.m_7856_();
        if (page == 0) {
            for (int i = 0; i < 6; i++) {
                // Each lambda needs its own copy of the loop value. The same applies to hire
                // below.
                int section = i + 1;
                // Rows of two, 42 pixels apart: i = 3 lands in column 1 at y 125, inset 5 pixels
                // into the matching card drawn by m_7286_.
                button(SECTIONS[i], colX(i % 2) + 5, 83 + i / 2 * 42, colWidth() - 10, () -> page(section));
            }
            return;
        }
        button("back", f_97726_ - 91, 9, 78, () -> page(0));
        int tier = f_97732_.data.m_6413_(0);
        if (page == 1) {
            Button deposit = button("deposit", colX(1) + 5, f_97727_ - 64, colWidth() - 10, () -> send(10));
            // Enabled below tier 6 with slot 7 nonzero. At tier 5 it also needs secretVisible(),
            // so slot 25 must be set before the last deposit.
            deposit.f_93623_ = tier < 6 && f_97732_.data.m_6413_(7) != 0 && (tier < 5 || secretVisible());
        }
        if (page == 2) {
            for (int i = 0; i < 4; i++) {
                int hire = i;
                Button button = buttonLabel(text("hire_short_" + HIRES[i]), colX(i % 2) + 4, 79 + i / 2 * 62, colWidth() - 8, () -> send(20 + hire));
                button.m_257544_(Tooltip.m_257550_(cost(TotemService.PRICES[i])));
                // Needs a tier above 0, slot 7 nonzero and slot 1 below slot 2. The royal hire (i
                // = 3) also needs slot 6 under TotemWaveSupport.royalCap(tier).
                button.f_93623_ = tier > 0 && f_97732_.data.m_6413_(7) != 0 && f_97732_.data.m_6413_(1) < f_97732_.data.m_6413_(2)
                        && (i != 3 || f_97732_.data.m_6413_(6) < TotemWaveSupport.royalCap(tier));
            }
        }
        if (page == 3) {
            // Tier 6 adds a third column: at width 402 each column is 378 / 3 = 126 pixels instead
            // of 189.
            int slots = tier == 6 ? 3 : 2;
            int width = (f_97726_ - 24) / slots;
            for (int slot = 0; slot < slots; slot++) {
                for (int i = 0; i < 4; i++) {
                    // Action ids are 30–33, 40–43 and 44–47 by column, and each column needs tier
                    // 2, 5 or 6 respectively.
                    int id = (slot == 0 ? 30 : slot == 1 ? 40 : 44) + i;
                    Button button = button(BUFFS[i], 12 + slot * width, 82 + i * 27, width - 8, () -> send(id));
                    button.f_93623_ = tier >= (slot == 0 ? 2 : slot == 1 ? 5 : 6) && f_97732_.data.m_6413_(7) != 0;
                }
            }
        }
        if (page == 4) {
            int slots = tier == 6 ? 2 : 1;
            for (int slot = 0; slot < slots; slot++) {
                for (int i = 0; i < 3; i++) {
                    // Ids 50–52 belong to the first slot and 53–55 to the second, which only
                    // exists at tier 6. Both slots need tier 3.
                    int id = (slot == 0 ? 50 : 53) + i;
                    Button button = button(DEBUFFS[i], 12 + slot * (f_97726_ - 24) / slots, 80 + i * 36, (f_97726_ - 24) / slots - 8, () -> send(id));
                    button.f_93623_ = tier >= 3 && f_97732_.data.m_6413_(7) != 0;
                }
            }
        }
        if (page == 6) {
            Button raid = button("raid_confirm", 32, 145, f_97726_ - 64, () -> send(60));
            // Only clickable while slot 16 is zero. The render method rebuilds when that slot
            // changes, so this follows the server.
            raid.f_93623_ = f_97732_.data.m_6413_(16) == 0;
        }
    }

    /**
     * Joins each positive price and its CURRENCY name with " + ". Zero or negative entries are
     * skipped, so {3, 0, 2} reads as 3 of the first currency + 2 of the third. An all-zero row
     * gives empty text.
     */
    private Component cost(int[] prices) {
        MutableComponent result = Component.m_237119_();
        for (int i = 0; i < prices.length; i++) {
            if (prices[i] <= 0) continue;
            if (!result.m_7360_().isEmpty()) result.m_130946_(" + ");
            result.m_130946_(prices[i] + " ").m_7220_(TotemService.CURRENCY[i].m_41466_());
        }
        return result;
    }

    /**
     * Converts a panel-relative box into the absolute corner pair that m_280509_ takes.
     */
    private void rect(GuiGraphics g, int x, int y, int w, int h, int color) {
        g.m_280509_(f_97735_ + x, f_97736_ + y, f_97735_ + x + w, f_97736_ + y + h, color);
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        rect(g, 0, 0, f_97726_, f_97727_, BG);
        rect(g, 0, 0, f_97726_, 3, GOLD);
        rect(g, 5, 5, f_97726_ - 10, 31, PANEL_ALT);
        rect(g, 5, 36, f_97726_ - 10, 1, FRAME);
        if (page == 0) {
            rect(g, 10, 43, f_97726_ - 20, 30, PANEL);
            for (int i = 0; i < 6; i++) {
                int x = colX(i % 2), y = 78 + i / 2 * 42;
                // Cards sit 5 pixels around the section buttons. The sixth (raid) gets its own
                // fill and a RED edge, upgrade gets a GOLD edge, and the rest MINT.
                rect(g, x, y, colWidth(), 34, i == 5 ? -11977927 : PANEL);
                rect(g, x, y, 3, 34, i == 5 ? RED : i == 0 ? GOLD : MINT);
            }
        } else {
            rect(g, 10, 43, f_97726_ - 20, f_97727_ - 51, PANEL);
            rect(g, 11, 44, f_97726_ - 22, 2, FRAME);
            if (page == 1 || page == 2 || page == 3 || page == 4 || page == 5) {
                // This must match m_7856_: page 3 at tier 6 has 3 columns, page 4 below tier 6 has
                // 1, and the other pages from 1 to 5 have 2. Page 6 draws no columns.
                int columns = page == 3 && f_97732_.data.m_6413_(0) == 6 ? 3 : page == 4 && f_97732_.data.m_6413_(0) != 6 ? 1 : 2;
                int columnWidth = (f_97726_ - 24) / columns;
                for (int column = 0; column < columns; column++)
                    rect(g, 12 + column * columnWidth, 62, columnWidth - 6, f_97727_ - 80, PANEL_ALT);
            }
        }
        // Footer strip behind the hint text written at f_97727_ - 15.
        rect(g, 5, f_97727_ - 17, f_97726_ - 10, 12, -15260366);
    }

    private void line(GuiGraphics g, Component value, int x, int y, int color) {
        g.m_280614_(f_96547_, value, x, y, color, false);
    }

    private void wrap(GuiGraphics g, Component value, int x, int y, int width, int color) {
        g.m_280554_(f_96547_, value, x, y, width, color);
    }

    /**
     * Synced values are 1-based, so 2 maps to values[1]. Zero, negatives and values past the end
     * give the none key.
     */
    private String effect(String[] values, int id) { return id <= 0 || id > values.length ? "vco.totem.none" : "vco.totem." + values[id - 1]; }

    @Override
    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
        int tier = f_97732_.data.m_6413_(0);
        // Page 0 centres the menu title f_96539_; subpages centre the section name shifted 36
        // pixels left.
        g.m_280653_(f_96547_, page == 0 ? f_96539_ : text(SECTIONS[page - 1]), f_97726_ / 2 - (page == 0 ? 0 : 36), 16, WHITE);
        line(g, value("tier_chip", tier), 12, 17, GOLD);
        if (page == 0) {
            line(g, value("overview_auto", f_97732_.data.m_6413_(3), f_97732_.data.m_6413_(4)), 19, 48, MINT);
            line(g, value("overview_hired", f_97732_.data.m_6413_(1), f_97732_.data.m_6413_(2)), f_97726_ / 2 + 8, 48, WHITE);
            line(g, text("overview_hint"), 19, 62, DIM);
            line(g, text("permanent_hint"), 14, f_97727_ - 15, DIM);
            return;
        }

        if (page == 1) {
            if (tier < 5 || secretVisible()) {
                line(g, text("next_upgrade"), colX(0) + 8, 68, GOLD);
            }
            // Tier 6, or tier 5 before slot 25 is set, shows the max-level text instead of costs.
            if (tier >= 6 || (tier == 5 && !secretVisible())) {
                wrap(g, text("max_level"), colX(0) + 8, 91, colWidth() - 16, MINT);
            } else if (tier == 5) {
                for (int i = 0; i < 5; i++) {
                    // The sixth upgrade compares slots 20–24 against TotemSix.VI_PRICE, and a row
                    // turns MINT once have reaches need.
                    int have = f_97732_.data.m_6413_(20 + i), need = TotemSix.VI_PRICE[i];
                    wrap(g, Component.m_237113_(have + " / " + need + " ").m_7220_(TotemSix.VI_ITEMS[i].m_41466_()), colX(0) + 8, 87 + i * 22, colWidth() - 16, have >= need ? MINT : WHITE);
                }
            } else {
                // UPGRADES[tier] is read against slots 8–12. shown counts only drawn rows, so
                // skipped zero costs leave no gap.
                int shown = 0;
                for (int i = 0; i < 5; i++) {
                    if (TotemService.UPGRADES[tier][i] <= 0) continue;
                    int have = f_97732_.data.m_6413_(8 + i), need = TotemService.UPGRADES[tier][i];
                    wrap(g, Component.m_237113_(have + " / " + need + " ").m_7220_(TotemService.CURRENCY[i].m_41466_()), colX(0) + 8, 88 + (shown++) * 26, colWidth() - 16, have >= need ? MINT : WHITE);
                }
            }
            if (tier < 5 || secretVisible()) {
                // Math.min holds the number at 6, so tier 6 shows reward_6 rather than asking for
                // reward_7.
                line(g, value("unlock_tier", Math.min(tier + 1, 6)), colX(1) + 8, 68, GOLD);
                wrap(g, text("reward_" + Math.min(tier + 1, 6)), colX(1) + 8, 91, colWidth() - 16, WHITE);
            }
            // The partial-payment hint appears only below tier 5.
            if ((tier != 5 || !secretVisible()) && tier < 5) {
                wrap(g, text("partial_payment"), colX(1) + 8, f_97727_ - 94, colWidth() - 16, DIM);
            }
        }

        if (page == 2) {
            line(g, text("hire_explain"), colX(0) + 8, 64, DIM);
            for (int i = 0; i < 4; i++) {
                int x = colX(i % 2) + 8, y = 103 + i / 2 * 62;
                wrap(g, text("hire_price_" + HIRES[i]), x, y, colWidth() - 16, GOLD);
            }
        }

        if (page == 3) {
            int slots = tier == 6 ? 3 : 2;
            int width = (f_97726_ - 24) / slots;
            for (int i = 0; i < slots; i++) {
                line(g, text(tier == 6 ? (i == 0 ? "buff_slot_one_short" : i == 1 ? "buff_slot_two_short" : "buff_slot_three_short") : (i == 0 ? "buff_slot_one" : "buff_slot_two")), 17 + i * width, 66, GOLD);
                // The current buff of each column comes from slots 13, 14 and 17.
                int selected = f_97732_.data.m_6413_(i == 0 ? 13 : i == 1 ? 14 : 17);
                wrap(g, value("buff_current", Component.m_237110_(effect(BUFFS, selected))), 17 + i * width, f_97727_ - 39, width - 15, MINT);
            }
        }

        if (page == 4) {
            int slots = tier == 6 ? 2 : 1;
            for (int i = 0; i < slots; i++) {
                // Debuff selections come from slots 15 and 18.
                int selected = f_97732_.data.m_6413_(i == 0 ? 15 : 18);
                int width = (f_97726_ - 24) / slots;
                line(g, text(i == 0 ? "debuff_slot_one" : "debuff_slot_two"), 17 + i * width, 65, GOLD);
                wrap(g, value("debuff_current", Component.m_237110_(effect(DEBUFFS, selected))), 17 + i * width, f_97727_ - 45, width - 14, MINT);
            }
        }

        if (page == 5) {
            line(g, text("auto_header"), colX(0) + 8, 70, GOLD);
            line(g, value("auto_count", f_97732_.data.m_6413_(3), f_97732_.data.m_6413_(4)), colX(0) + 8, 92, WHITE);
            line(g, text("hired_header"), colX(1) + 8, 70, GOLD);
            line(g, value("hired_count", f_97732_.data.m_6413_(1), f_97732_.data.m_6413_(2)), colX(1) + 8, 92, WHITE);
            line(g, text("leaders_header"), colX(0) + 8, 136, GOLD);
            // Counts come from slots 3/4 (auto), 1/2 (hired), 5 and 19.
            line(g, value("commander_count", f_97732_.data.m_6413_(5)), colX(0) + 8, 157, WHITE);
            line(g, value("royal_count", f_97732_.data.m_6413_(19)), colX(1) + 8, 157, WHITE);
            line(g, text("unloaded_count"), colX(0) + 8, f_97727_ - 36, DIM);
        }

        if (page == 6) {
            wrap(g, text("raid_help"), 25, 72, f_97726_ - 50, WHITE);
            // Slot 16 being nonzero is the same condition that disables the confirm button.
            if (f_97732_.data.m_6413_(16) != 0) line(g, text("raid_active"), 25, 185, RED);
            else line(g, text("raid_warning"), 25, 185, GOLD);
        }
        line(g, page == 0 ? text("click_hint") : text("back_hint"), 14, f_97727_ - 15, DIM);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        int currentTier = f_97732_.data.m_6413_(0), currentUnlock = f_97732_.data.m_6413_(25), currentRaid = f_97732_.data.m_6413_(16);
        // Only changes to the tier, slot 25 or the raid slot 16 refresh the button states; other
        // synced slots wait for a page change. The -1 starting values force a rebuild on the first
        // frame unless all three synced values are -1.
        if (currentTier != renderedTier || currentUnlock != renderedUnlock || currentRaid != renderedRaid) {
            renderedTier = currentTier;
            renderedUnlock = currentUnlock;
            renderedRaid = currentRaid;
            m_232761_();
        }
        super.m_88315_(g, mouseX, mouseY, partialTick);
        m_280072_(g, mouseX, mouseY);
    }
}
