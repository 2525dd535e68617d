/*
 * Golden garlic item that returns CONSECRATION_TICKS from m_8105_ and the BLOCK animation from
 * m_6164_. It hands m_5922_ to HolyGarlicProcess.finishUse, which may swap the garlic for holy
 * garlic, and m_5551_ to releaseUse, which drops the pending altar record.
 */
package co.ralsaren.items;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

public class GoldenGarlicItem extends Item {
    /**
     * 20 * 20 gives 400.
     */
    public static final int CONSECRATION_TICKS = 20 * 20;

    public GoldenGarlicItem(Properties properties) {
        super(properties);
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return CONSECRATION_TICKS;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.BLOCK;
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        return (ItemStack) HolyGarlicProcess.finishUse(stack, level, entity);
    }

    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int remaining) {
        HolyGarlicProcess.releaseUse(stack, level, entity, remaining);
    }
}
