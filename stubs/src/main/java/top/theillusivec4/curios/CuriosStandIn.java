// Stands in for the Curios mod's own work: it gives each living entity the curio slots that the
// curios/slots and curios/entities data files define, as a capability saved with the entity, ticks
// equipped curios (Curios' tick), copies them from the server player to the client player (Curios'
// sync) and to a respawned player, after a death only those whose drop rule keeps them (Curios' clone).
package top.theillusivec4.curios;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import standin.DataPack;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurio;
import top.theillusivec4.curios.api.type.capability.ICurioItem;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import javax.annotation.Nullable;

/**
 * Slot data is read once, on the first attach, and the sizes and per-entity slot sets it builds
 * decide which entities get an Inventory and how many single-item stacks each slot type holds.
 */
public final class CuriosStandIn {
    static final Capability<ICuriosItemHandler> INVENTORY = CapabilityManager.get(new CapabilityToken<>() {
    });
    private static Map<String, Integer> slotSizes;
    private static Map<String, Set<String>> entitySlots;

    private CuriosStandIn() {
    }

    /** Calls curioTick of each equipped ICurioItem. */
    public static void tick(LivingEntity entity) {
        ICuriosItemHandler inventory = inventory(entity);
        if (inventory == null) {
            return;
        }
        for (Map.Entry<String, ICurioStacksHandler> slot : inventory.getCurios().entrySet()) {
            IDynamicStackHandler stacks = slot.getValue().getStacks();
            for (int i = 0; i < stacks.getSlots(); i++) {
                ItemStack stack = stacks.getStackInSlot(i);
                // Only items whose Item class itself implements ICurioItem are ticked here; the
                // Curios mod finds curios through the stack's curio capability, so a curio given
                // to an item as a capability ticks there but not in this stub.
                if (!stack.m_41619_() && stack.m_41720_() instanceof ICurioItem curio) {
                    curio.curioTick(new SlotContext(slot.getKey(), entity, i, false, true), stack);
                }
            }
        }
    }

    /** Makes to's curio stacks copies of from's. */
    public static void copy(LivingEntity from, LivingEntity to) {
        copy(from, to, false);
    }

    /** The new player wears what the old one did; after a death, only what the item's drop rule keeps. */
    public static void onPlayerClone(PlayerEvent.Clone event) {
        event.getOriginal().reviveCaps();
        copy(event.getOriginal(), event.getEntity(), event.isWasDeath());
        event.getOriginal().invalidateCaps();
    }

    private static void copy(LivingEntity from, LivingEntity to, boolean death) {
        ICuriosItemHandler source = inventory(from);
        ICuriosItemHandler target = inventory(to);
        if (source == null || target == null) {
            return;
        }
        for (Map.Entry<String, ICurioStacksHandler> slot : source.getCurios().entrySet()) {
            ICurioStacksHandler into = target.getCurios().get(slot.getKey());
            IDynamicStackHandler stacks = slot.getValue().getStacks();
            for (int i = 0; into != null && i < stacks.getSlots() && i < into.getStacks().getSlots(); i++) {
                ItemStack stack = stacks.getStackInSlot(i);
                // The stand-in keeps no death's source, and the mod's rules read none.
                if (!death || stack.m_41720_() instanceof ICurioItem curio && curio.getDropRule(
                        new SlotContext(slot.getKey(), from, i, false, true), null, 0, true, stack) == ICurio.DropRule.ALWAYS_KEEP) {
                    into.getStacks().setStackInSlot(i, stack.m_41777_());
                }
            }
        }
    }

    /** The entity's curio inventory; null when its type has no slots. */
    public static ICuriosItemHandler inventory(LivingEntity entity) {
        return entity.getCapability(INVENTORY).orElse(null);
    }

    /** Gives a living entity the slots of its type, saved with it under "curios:inventory". */
    public static synchronized void attach(AttachCapabilitiesEvent<?> event) {
        if (slotSizes == null) {
            loadData();
        }
        if (event.getObject() instanceof LivingEntity entity) {
            Set<String> slots = entitySlots.getOrDefault(typeId(entity), Set.of());
            if (!slots.isEmpty()) {
                event.addCapability(new ResourceLocation("curios", "inventory"), new Inventory(entity, slots));
            }
        }
    }

    private static String typeId(LivingEntity entity) {
        ResourceLocation key = BuiltInRegistries.f_256780_.m_7981_(entity.m_6095_());
        if (key == null && entity instanceof Player) {
            return "minecraft:player";
        }
        return key == null ? "" : key.toString();
    }

    /**
     * Reads every data/<ns>/curios/slots/<id>.json ({"size": n}, 1 when absent) and
     * data/<ns>/curios/entities/<file>.json ({"entities": [...], "slots": [...]}) on the classpath.
     */
    private static void loadData() {
        slotSizes = new HashMap<>();
        entitySlots = new HashMap<>();
        for (Map.Entry<ResourceLocation, JsonObject> slot : DataPack.list("curios/slots").entrySet()) {
            JsonObject json = slot.getValue();
            slotSizes.put(slot.getKey().m_135815_(), json.has("size") ? json.get("size").getAsInt() : 1);
        }
        for (JsonObject json : DataPack.list("curios/entities").values()) {
            for (JsonElement entity : json.getAsJsonArray("entities")) {
                Set<String> slots = entitySlots.computeIfAbsent(new ResourceLocation(entity.getAsString()).toString(),
                        id -> new TreeSet<>());
                for (JsonElement slot : json.getAsJsonArray("slots")) {
                    if (slotSizes.containsKey(slot.getAsString())) {
                        slots.add(slot.getAsString());
                    }
                }
            }
        }
    }

    private static final class Inventory implements ICuriosItemHandler, ICapabilitySerializable<CompoundTag> {
        private final Map<String, ICurioStacksHandler> curios = new TreeMap<>();

        Inventory(LivingEntity entity, Set<String> slots) {
            for (String id : slots) {
                curios.put(id, new SlotType(new Stacks(id, entity, slotSizes.get(id))));
            }
        }

        @Override
        public Map<String, ICurioStacksHandler> getCurios() {
            return curios;
        }

        @Override
        public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
            return cap == INVENTORY ? LazyOptional.of(() -> this).cast() : LazyOptional.empty();
        }

        /** Each slot type's stacks, in slot order. */
        @Override
        public CompoundTag serializeNBT() {
            // Only the stacks are written; the Curios mod also saves cosmetic stacks and per-slot
            // render toggles, which this stub has none of.
            CompoundTag tag = new CompoundTag();
            curios.forEach((id, slot) -> {
                ListTag stacks = new ListTag();
                for (int i = 0; i < slot.getStacks().getSlots(); i++) {
                    stacks.add(slot.getStacks().getStackInSlot(i).m_41739_(new CompoundTag()));
                }
                tag.m_128365_(id, stacks);
            });
            return tag;
        }

        @Override
        public void deserializeNBT(CompoundTag tag) {
            curios.forEach((id, slot) -> {
                ListTag stacks = tag.m_128437_(id, 10);
                for (int i = 0; i < stacks.size() && i < slot.getStacks().getSlots(); i++) {
                    slot.getStacks().setStackInSlot(i, ItemStack.m_41712_(stacks.m_128728_(i)));
                }
            });
        }
    }

    /**
     * Gives only the stacks; in the Curios mod a stacks handler also carries cosmetic stacks,
     * render toggles and slot size modifiers, none of which exist here.
     */
    private static final class SlotType implements ICurioStacksHandler {
        private final Stacks stacks;

        SlotType(Stacks stacks) {
            this.stacks = stacks;
        }

        @Override
        public IDynamicStackHandler getStacks() {
            return stacks;
        }
    }

    /** The stacks of one slot type: one item per slot, as a Curios slot holds. */
    private static final class Stacks implements IDynamicStackHandler {
        private final String id;
        private final LivingEntity entity;
        private final ItemStack[] items;

        Stacks(String id, LivingEntity entity, int size) {
            this.id = id;
            this.entity = entity;
            this.items = new ItemStack[size];
            Arrays.fill(items, ItemStack.f_41583_);
        }

        @Override
        public int getSlots() {
            return items.length;
        }

        @Override
        public ItemStack getStackInSlot(int slot) {
            return items[slot];
        }

        @Override
        public void setStackInSlot(int slot, ItemStack stack) {
            items[slot] = stack;
        }

        @Override
        public int getSlotLimit(int slot) {
            return 1;
        }

        /** Tagged curios:<slot id> or curios:curio, and accepted by the item's canEquip. */
        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            boolean tagged = stack.m_204117_(TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("curios", id)))
                    || stack.m_204117_(TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("curios", "curio")));
            return tagged && (!(stack.m_41720_() instanceof ICurioItem curio)
                    || curio.canEquip(new SlotContext(id, entity, slot, false, true), stack));
        }

        @Override
        public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
            if (stack.m_41619_() || !isItemValid(slot, stack)) {
                return stack;
            }
            ItemStack existing = items[slot];
            int room = Math.min(getSlotLimit(slot), stack.m_41741_());
            if (!existing.m_41619_()) {
                if (!ItemStack.m_41728_(existing, stack)) {
                    return stack;
                }
                room -= existing.m_41613_();
            }
            if (room <= 0) {
                return stack;
            }
            int moved = Math.min(room, stack.m_41613_());
            if (!simulate) {
                if (existing.m_41619_()) {
                    items[slot] = stack.m_255036_(moved);
                } else {
                    existing.m_41769_(moved);
                }
            }
            return moved == stack.m_41613_() ? ItemStack.f_41583_ : stack.m_255036_(stack.m_41613_() - moved);
        }

        @Override
        public ItemStack extractItem(int slot, int amount, boolean simulate) {
            ItemStack existing = items[slot];
            if (amount <= 0 || existing.m_41619_()) {
                return ItemStack.f_41583_;
            }
            int taken = Math.min(amount, existing.m_41613_());
            ItemStack out = existing.m_255036_(taken);
            if (!simulate) {
                existing.m_41774_(taken);
                if (existing.m_41619_()) {
                    items[slot] = ItemStack.f_41583_;
                }
            }
            return out;
        }
    }
}
