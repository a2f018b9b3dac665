package com.example.magicmod.receptacle;

import net.minecraft.world.item.ItemStack;

/**
 * 魔力容器接口
 * 
 * 实现此接口的 ItemStack 可以：
 * - 存储魔力
 * - 接受魔力注入
 * - 释放魔力
 */
public interface IManaReceptacle {
    
    /**
     * 获取当前存储的魔力量
     * @param stack 容器物品栈
     * @return 当前存储的魔力
     */
    int getStoredMana(ItemStack stack);
    
    /**
     * 设置存储的魔力量
     * @param stack 容器物品栈
     * @param mana 魔力量
     */
    void setStoredMana(ItemStack stack, int mana);
    
    /**
     * 获取最大容量
     * @param stack 容器物品栈
     * @return 最大容量
     */
    int getMaxCapacity(ItemStack stack);
    
    /**
     * 接收魔力
     * @param stack 容器物品栈
     * @param amount 要接收的魔力量
     * @param simulate 是否为模拟（true=仅计算，false=实际执行）
     * @return 实际接收的魔力量
     */
    int receiveMana(ItemStack stack, int amount, boolean simulate);
    
    /**
     * 抽取魔力
     * @param stack 容器物品栈
     * @param amount 要抽取的魔力量
     * @param simulate 是否为模拟（true=仅计算，false=实际执行）
     * @return 实际抽取的魔力量
     */
    int extractMana(ItemStack stack, int amount, boolean simulate);
    
    /**
     * 获取填充比例 (0.0 ~ 1.0)
     * @param stack 容器物品栈
     * @return 填充比例
     */
    default float getFillRatio(ItemStack stack) {
        // A non-positive capacity reports 0 here instead of dividing by zero or giving a negative
        // ratio.
        int max = getMaxCapacity(stack);
        if (max <= 0) return 0.0f;
        // Clamped so stored mana outside 0..capacity still yields a ratio in range; for example
        // 150 stored of 100 gives 1.0.
        return Math.min(1.0f, Math.max(0.0f, (float) getStoredMana(stack) / max));
    }
    
    /**
     * 检查是否已满
     * @param stack 容器物品栈
     * @return 是否已满
     */
    default boolean isFull(ItemStack stack) {
        // Uses >= so a stack holding more than its capacity also counts as full.
        return getStoredMana(stack) >= getMaxCapacity(stack);
    }
    
    /**
     * 检查是否为空
     * @param stack 容器物品栈
     * @return 是否为空
     */
    default boolean isEmpty(ItemStack stack) {
        // Negative stored values also count as empty.
        return getStoredMana(stack) <= 0;
    }
}
