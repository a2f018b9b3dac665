// The stand-in host: it does the part of Minecraft and Forge that loads the mod, runs a server with one
// player and the client beside it, and turns each line read from standard input into the calls the
// game makes for that action. It holds no game rule of its own: what it prints comes from the mod.
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import com.example.magicmod.MagicMod;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLModContainer;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.MissingMappingsEvent;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.registries.RegistryManager;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

public final class Host {
    private static final int WIDTH = 427;
    private static final int HEIGHT = 240;
    private static final int LEFT_SHIFT = 340;
    private static final int FULL_BRIGHT = 0xF000F0;
    /**
     * The overworld gets this fixed stack of 128 layers, from the counts given, in every column,
     * instead of the game's generated terrain.
     */
    private static final List<Block> OVERWORLD_GROUND = ground(Map.of(Blocks.f_50752_, 1, Blocks.f_50069_, 123, Blocks.f_50493_, 3, Blocks.f_50440_, 1));
    private static FMLModContainer container;
    private static IEventBus modBus;
    private static List<RegisterGuiOverlaysEvent.Overlay> overlays;
    private static final Map<EntityType<?>, EntityRenderer<?>> entityRenderers = new java.util.HashMap<>();
    private static final Map<BlockEntityType<?>, BlockEntityRenderer<?>> blockEntityRenderers = new java.util.HashMap<>();

    public MinecraftServer server;
    public ServerPlayer player;
    public LocalPlayer clientPlayer;
    /** The movement keys held ("walk"): ahead and to the left, -1..1. */
    private float walkAhead;
    private float walkLeft;
    private final GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes("Dev".getBytes(StandardCharsets.UTF_8)), "Dev");

    /** A new world (server, levels, one logged-in player and the client) on the mod loaded once per process. */
    public Host() {
        this(Path.of(""));
    }

    /** The same, with the config files read from the config folder of the run folder given. */
    public Host(Path runFolder) {
        loadMod();
        loadConfigs(runFolder.resolve("config"));
        ModList.get().setLoaded("epicfight", false);
        InputConstants.setKeyDown(LEFT_SHIFT, false);
        Console.take();
        // A new world opens with no screen, whatever an earlier host in this process left open.
        Minecraft.m_91087_().f_91080_ = null;
        server = new MinecraftServer();
        server.addLevel(new ServerLevel(server, Level.f_46428_, -64, OVERWORLD_GROUND));
        for (Map.Entry<ResourceLocation, JsonObject> e : DataPack.list("dimension").entrySet()) {
            server.addLevel(flatLevel(e.getKey(), e.getValue()));
        }
        open();
        login(server.m_129783_(), null, null);
    }

    /** The server's start: the mod's commands and the network channel. */
    private void open() {
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.m_129892_().m_82094_()));
        NetworkRegistry.connect(server);
    }

    /**
     * Quits and reopens the world: a fresh server reads back every level (its blocks kept), its saved data, block
     * entities and entities, and every player, each through its own save.
     */
    private void restart() {
        MinecraftServer old = server;
        server = new MinecraftServer();
        for (ServerLevel level : old.m_129785_()) server.addLevel(level.reopen(server));
        for (ServerLevel level : old.m_129785_()) level.loadSavesInto(server.m_129880_(level.m_46472_()));
        open();
        Minecraft.m_91087_().f_91080_ = null;
        for (ServerPlayer p : old.m_6846_().m_11314_()) {
            CompoundTag saved = p.m_20240_(new CompoundTag());
            ServerLevel level = server.m_129880_(p.m_9236_().m_46472_());
            if (p == player) {
                login(level, null, saved);
                player.permissionLevel = p.permissionLevel;
            } else {
                ServerPlayer other = new ServerPlayer(server, level, p.m_36316_());
                other.m_20258_(saved);
                join(other);
            }
        }
    }

    // --- loading the mod, as Forge does, once ---

    private static synchronized void loadMod() {
        if (modBus != null) return;
        for (Class<?> vanilla : new Class<?>[] {Blocks.class, Items.class, EntityType.class, net.minecraft.world.effect.MobEffects.class,
                net.minecraft.world.item.crafting.RecipeSerializer.class}) {
            try {
                Class.forName(vanilla.getName(), true, Host.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        // Curios, loaded beside the mod, gives living entities their slots, ticks the curios each wears and keeps them on a respawn.
        MinecraftForge.EVENT_BUS.addListener((net.minecraftforge.event.AttachCapabilitiesEvent<?> e) -> top.theillusivec4.curios.CuriosStandIn.attach(e));
        MinecraftForge.EVENT_BUS.addListener((LivingEvent.LivingTickEvent e) -> top.theillusivec4.curios.CuriosStandIn.tick(e.getEntity()));
        MinecraftForge.EVENT_BUS.addListener((PlayerEvent.Clone e) -> top.theillusivec4.curios.CuriosStandIn.onPlayerClone(e));
        // Epic Fight, when loaded: a player's held skill charges each tick, and an attack on a player goes through his patch.
        MinecraftForge.EVENT_BUS.addListener((TickEvent.PlayerTickEvent e) -> {
            if (e.phase == TickEvent.Phase.END && e.player instanceof ServerPlayer p && ModList.get().isLoaded("epicfight")) {
                EpicFightCapabilities.getEntityPatch(p, ServerPlayerPatch.class).tick();
            }
        });
        MinecraftForge.EVENT_BUS.addListener((net.minecraftforge.event.entity.living.LivingAttackEvent e) -> {
            if (e.getEntity() instanceof ServerPlayer p && ModList.get().isLoaded("epicfight")
                    && EpicFightCapabilities.getEntityPatch(p, ServerPlayerPatch.class).onAttacked(e.getSource())) {
                e.setCanceled(true);
            }
        });
        container = new FMLModContainer(MagicMod.class);
        modBus = container.getEventBus();
        for (ResourceKey<? extends Registry<?>> key : RegistryManager.ACTIVE.getRegistryKeys()) modBus.post(new RegisterEvent(key));
        modBus.post(new RegisterCapabilitiesEvent());
        EntityAttributeCreationEvent attributes = new EntityAttributeCreationEvent();
        modBus.post(attributes);
        attributes.getAttributes().forEach(AttributeSupplier::put);
        FMLCommonSetupEvent common = new FMLCommonSetupEvent();
        modBus.post(common);
        common.runEnqueuedWork();
        FMLClientSetupEvent client = new FMLClientSetupEvent();
        modBus.post(client);
        client.runEnqueuedWork();
        modBus.post(new RegisterKeyMappingsEvent());
        EntityRenderersEvent.RegisterRenderers renderers = new EntityRenderersEvent.RegisterRenderers();
        modBus.post(renderers);
        renderers.getEntityRenderers().forEach((type, p) -> entityRenderers.put(type, p.m_174009_(new net.minecraft.client.renderer.entity.EntityRendererProvider.Context())));
        renderers.getBlockEntityRenderers().forEach((type, p) -> blockEntityRenderers.put(type, p.m_173570_(new net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider.Context())));
        RegisterGuiOverlaysEvent gui = new RegisterGuiOverlaysEvent();
        modBus.post(gui);
        overlays = gui.getOverlays();
        for (ResourceKey<CreativeModeTab> key : CreativeModeTabs.vanilla()) modBus.post(new net.minecraftforge.event.BuildCreativeModeTabContentsEvent(null, key));
        for (CreativeModeTab tab : RegistryManager.ACTIVE.getRegistry(Registries.f_279569_)) tab.m_260957_();
    }

    /** Reads the mod's config files as Forge does at start: a value missing, of another type or out of range takes its default. */
    private static void loadConfigs(Path folder) {
        for (ModConfig config : container.getContext().getConfigs()) {
            Path file = folder.resolve(config.getFileName());
            Config toml = Config.inMemory();
            if (Files.exists(file)) {
                try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                    toml = new TomlParser().parse(in);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
            for (ForgeConfigSpec.ConfigValue<?> value : config.getSpec().values()) value.load(toml.get(value.getPath()));
        }
    }

    private static List<Block> ground(Map<Block, Integer> layers) {
        List<Block> ground = new ArrayList<>();
        for (Block block : List.of(Blocks.f_50752_, Blocks.f_50069_, Blocks.f_50493_, Blocks.f_50440_)) {
            for (int i = 0; i < layers.getOrDefault(block, 0); i++) ground.add(block);
        }
        return ground;
    }

    /** A level for a dimension file: a flat generator's layers from the bottom of its dimension type. */
    private ServerLevel flatLevel(ResourceLocation id, JsonObject json) {
        JsonObject type = DataPack.list("dimension_type").get(new ResourceLocation(json.get("type").getAsString()));
        int minY = type != null && type.has("min_y") ? type.get("min_y").getAsInt() : -64;
        List<Block> ground = new ArrayList<>();
        // Only a flat generator's layers are read from a dimension file; the game also builds
        // other generator types from these files.
        for (JsonElement layer : json.getAsJsonObject("generator").getAsJsonObject("settings").getAsJsonArray("layers")) {
            Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(layer.getAsJsonObject().get("block").getAsString()));
            for (int i = 0; i < layer.getAsJsonObject().get("height").getAsInt(); i++) ground.add(block);
        }
        return new ServerLevel(server, ResourceKey.m_135785_(Registries.f_256858_, id), minY, ground);
    }

    /**
     * Puts the player into a level, on the server and on the client: at its spawn, or where his save says (a respawn
     * keeps the old player as original).
     */
    private void login(ServerLevel level, ServerPlayer original, CompoundTag saved) {
        player = new ServerPlayer(server, level, profile);
        player.consolePlayer = true;
        if (saved != null) {
            player.m_20258_(saved);
        } else {
            BlockPos spawn = level.m_220360_();
            player.m_7678_(spawn.m_123341_() + 0.5, spawn.m_123342_(), spawn.m_123343_() + 0.5, 0, 0);
        }
        server.m_6846_().m_11314_().add(player);
        level.m_7967_(player);
        Minecraft mc = Minecraft.m_91087_();
        mc.f_91073_ = new ClientLevel(level);
        clientPlayer = new LocalPlayer(mc.f_91073_, profile);
        mc.f_91074_ = clientPlayer;
        mc.f_91073_.m_7967_(clientPlayer);
        mc.m_91403_().addPlayer(profile);
        if (original == null) {
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        } else {
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, original, true));
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player, false));
        }
        sync();
    }

    // --- ticking ---

    /** One game tick on both sides: the server (levels, players), what the game syncs to the client, then the client. */
    public void tick() {
        server.tick();
        // Unlike the game, which shows the death screen and waits for the player to ask to
        // respawn, a death here respawns him at once at the overworld's spawn, never at a bed or
        // respawn point.
        if (player.m_21224_()) {
            Console.print("You died!");
            server.m_6846_().m_11314_().remove(player);
            player.m_284548_().removeEntity(player);
            player.m_146870_(); // removed, as the game's respawn does: his capabilities are invalidated
            ServerPlayer dead = player;
            login(server.m_129783_(), dead, null);
        }
        sync();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        // The keyboard input reads the held keys each tick.
        clientPlayer.f_108618_.f_108567_ = walkAhead;
        clientPlayer.f_108618_.f_108566_ = walkLeft;
        clientPlayer.m_8119_();
        // Where the client walked to reaches the server, as the game's move packet does.
        if (walkAhead != 0 || walkLeft != 0) player.m_6034_(clientPlayer.m_20185_(), clientPlayer.m_20186_(), clientPlayer.m_20189_());
        Minecraft.m_91087_().f_91073_.tick();
        Screen screen = Minecraft.m_91087_().f_91080_;
        if (screen != null) screen.m_86600_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** What the game itself sends the client: inventory, health, effects, position, level, curios and the open menu's slots. */
    private void sync() {
        Minecraft mc = Minecraft.m_91087_();
        // A dimension change gave the client a new player (ServerPlayer.m_8999_).
        clientPlayer = mc.f_91074_;
        clientPlayer.m_150109_().copyFrom(player.m_150109_());
        clientPlayer.m_21153_(player.m_21223_());
        clientPlayer.copyEffectsFrom(player);
        clientPlayer.m_7678_(player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_146908_(), player.m_146909_());
        clientPlayer.m_20256_(player.m_20184_());
        clientPlayer.m_20260_(player.m_6144_());
        clientPlayer.f_36078_ = player.f_36078_;
        top.theillusivec4.curios.CuriosStandIn.copy(player, clientPlayer);
        var serverMenu = player.f_36096_;
        var clientMenu = clientPlayer.f_36096_;
        if (serverMenu != player.f_36095_ && clientMenu != clientPlayer.f_36095_ && serverMenu.f_38840_ == clientMenu.f_38840_
                && serverMenu.f_38839_.size() == clientMenu.f_38839_.size()) {
            for (int i = 0; i < serverMenu.f_38839_.size(); i++) {
                ItemStack stack = serverMenu.f_38839_.get(i).m_7993_();
                if (!ItemStack.m_41728_(stack, clientMenu.f_38839_.get(i).m_7993_()) || stack.m_41613_() != clientMenu.f_38839_.get(i).m_7993_().m_41613_()) {
                    clientMenu.f_38839_.get(i).m_5852_(stack.m_41777_());
                }
            }
        }
    }

    // --- the console ---

    /** Runs one console line and returns what it printed. */
    public List<String> run(String line) {
        Console.take();
        try {
            execute(line.trim());
        } catch (RuntimeException e) {
            Console.print("Error: " + e);
        }
        return Console.take();
    }

    private void execute(String line) {
        if (line.isEmpty() || line.startsWith("#")) return;
        if (line.startsWith("/")) {
            server.m_129892_().performPrefixedCommand(player.m_20203_(), line);
            return;
        }
        String[] a = line.split("\\s+");
        switch (a[0]) {
            case "hold", "offhand" -> hold(a, a[0].equals("hold") ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND);
            case "use" -> use(a.length > 1 ? Integer.parseInt(a[1]) : -1);
            case "useon" -> useOn(new BlockPos(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3])),
                    a.length > 4 ? Direction.valueOf(a[4].toUpperCase(Locale.ROOT)) : Direction.UP);
            case "attack" -> attack(Integer.parseInt(a[1]));
            case "spawn" -> spawn(a[1], Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]),
                    a.length > 5 ? String.join(" ", java.util.Arrays.copyOfRange(a, 5, a.length)) : null);
            case "setblock" -> setBlock(new BlockPos(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3])), a[4]);
            case "tp" -> {
                player.m_7678_(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]),
                        a.length > 4 ? Float.parseFloat(a[4]) : player.m_146908_(), a.length > 5 ? Float.parseFloat(a[5]) : player.m_146909_());
                sync();
            }
            case "sneak" -> {
                boolean on = a[1].equals("on");
                player.m_20260_(on);
                clientPlayer.m_20260_(on);
                InputConstants.setKeyDown(LEFT_SHIFT, on);
            }
            case "walk" -> {
                walkAhead = Float.parseFloat(a[1]);
                walkLeft = Float.parseFloat(a[2]);
                // The sprint key held walking ahead sprints; letting it or the keys go ends the sprint.
                clientPlayer.m_6858_(a.length > 3 && a[3].equals("sprint"));
            }
            case "tick" -> {
                for (int i = a.length > 1 ? Integer.parseInt(a[1]) : 1; i > 0; i--) tick();
            }
            case "key" -> key(a[1], a.length > 2 ? a[2] : "1");
            case "wheel" -> wheel(Double.parseDouble(a[1]));
            case "screen" -> printScreen();
            case "click" -> {
                if (a.length == 3 && a[1].matches("-?\\d+") && a[2].matches("-?\\d+")) clickAt(Integer.parseInt(a[1]), Integer.parseInt(a[2]));
                else click(line.substring(5).trim());
            }
            case "type" -> {
                Screen screen = Minecraft.m_91087_().f_91080_;
                if (screen == null) throw new IllegalStateException("no screen is open");
                for (char c : line.substring(4).trim().toCharArray()) screen.m_5534_(c, 0);
            }
            case "slot" -> slot(Integer.parseInt(a[1]), a.length > 2 ? a[2] : "");
            case "close" -> close();
            case "hud" -> hud();
            case "render" -> render();
            case "status" -> status();
            case "craft" -> craft(java.util.Arrays.copyOfRange(a, 1, a.length));
            case "op" -> player.permissionLevel = a[1].equals("off") ? 0 : 4;
            case "xp" -> {
                player.m_6756_(Integer.parseInt(a[1]));
                sync();
            }
            case "hurt" -> hurt(Float.parseFloat(a[1]), a.length > 2 ? Integer.parseInt(a[2]) : -1);
            case "block" -> block(new BlockPos(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3])));
            case "player" -> otherPlayer(a[1], Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]));
            case "epicfight" -> {
                ModList.get().setLoaded("epicfight", a[1].equals("on"));
                EpicFightCapabilities.getEntityPatch(player, ServerPlayerPatch.class).setEpicFightMode(a[1].equals("on"));
            }
            case "guard" -> guard(a[1]);
            case "restart" -> restart();
            case "missing" -> missing(java.util.Arrays.copyOfRange(a, 1, a.length));
            default -> Console.print("Unknown console line: " + line);
        }
    }

    private void hold(String[] a, InteractionHand hand) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(a[1]));
        if (item == null || !ForgeRegistries.ITEMS.containsKey(new ResourceLocation(a[1]))) {
            Console.print("Unknown item: " + a[1]);
            return;
        }
        int i = 2;
        int count = a.length > 2 && a[2].matches("\\d+") ? Integer.parseInt(a[i++]) : 1;
        ItemStack stack = new ItemStack(item, count);
        for (; i < a.length; i++) {
            String[] kv = a[i].split("=", 2);
            CompoundTag tag = stack.m_41784_();
            if (kv[1].matches("-?\\d+")) tag.m_128405_(kv[0], Integer.parseInt(kv[1]));
            else tag.m_128359_(kv[0], kv[1]);
        }
        player.m_21008_(hand, stack);
        sync();
    }

    /** Right-click in the air: the client's use, then the server's; an item in use is held, ticking, then let go. */
    private void use(int ticks) {
        for (Player p : new Player[] {clientPlayer, player}) {
            ItemStack stack = p.m_21120_(InteractionHand.MAIN_HAND);
            if (stack.m_41619_()) continue;
            InteractionResultHolder<ItemStack> result = stack.m_41682_(p.m_9236_(), p, InteractionHand.MAIN_HAND);
            if (p == player && result.m_19095_() != stack) p.m_21008_(InteractionHand.MAIN_HAND, result.m_19095_());
        }
        if (!player.m_6117_()) {
            sync();
            return;
        }
        int hold = ticks >= 0 ? ticks : player.m_21212_();
        for (int i = 0; i < hold && player.m_6117_(); i++) tick();
        if (clientPlayer.m_6117_()) clientPlayer.m_21253_();
        if (player.m_6117_()) player.m_21253_();
        sync();
    }

    /** Right-click on a block face: the block's use, else the item's useOn; the client first, then the server. */
    private void useOn(BlockPos pos, Direction face) {
        Vec3 hit = new Vec3(pos.m_123341_() + 0.5 + face.m_122429_() * 0.5, pos.m_123342_() + 0.5 + face.m_122430_() * 0.5,
                pos.m_123343_() + 0.5 + face.m_122431_() * 0.5);
        BlockHitResult blockHit = new BlockHitResult(hit, face, pos, false);
        for (Player p : new Player[] {clientPlayer, player}) {
            Level level = p.m_9236_();
            ItemStack stack = p.m_21120_(InteractionHand.MAIN_HAND);
            BlockState state = level.m_8055_(pos);
            // The game skips the block's use when the player sneaks with either hand holding an
            // item and also tries the off hand; here only the main hand counts.
            boolean skipBlock = p.m_6144_() && !stack.m_41619_();
            InteractionResult result = skipBlock ? InteractionResult.PASS
                    : state.m_60734_().m_6227_(state, level, pos, p, InteractionHand.MAIN_HAND, blockHit);
            if (!result.m_19077_() && !stack.m_41619_()) stack.m_41661_(new UseOnContext(p, InteractionHand.MAIN_HAND, blockHit));
        }
        sync();
    }

    private void attack(int id) {
        Entity target = player.m_9236_().m_6815_(id);
        if (target == null) {
            Console.print("No entity with id " + id);
            return;
        }
        if (MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(player, target))) return;
        ItemStack stack = player.m_21205_();
        // Unlike the game's attack, there is no cooldown scaling, critical hit, sweep, knockback
        // or enchantment bonus: the damage is the attack damage attribute alone.
        if (target.m_6469_(player.m_269291_().playerAttack(player), (float) player.m_21133_(net.minecraft.world.entity.ai.attributes.Attributes.f_22281_))
                && target instanceof LivingEntity living) {
            stack.m_41720_().m_7579_(stack, living, player);
        }
        sync();
    }

    /** The creature with that id hits the player for that damage, as a melee hit. */
    private void hurt(float amount, int id) {
        Entity attacker = player.m_9236_().m_6815_(id);
        if (!(attacker instanceof LivingEntity living)) {
            Console.print("No creature with id " + id);
            return;
        }
        player.m_6469_(living instanceof Player p ? player.m_269291_().playerAttack(p) : player.m_269291_().mobAttack(living), amount);
        sync();
    }

    /** Prints the block, its state's properties and the strongest redstone signal it gives. */
    private void block(BlockPos pos) {
        Level level = player.m_9236_();
        BlockState state = level.m_8055_(pos);
        StringBuilder line = new StringBuilder(String.valueOf(ForgeRegistries.BLOCKS.getKey(state.m_60734_())));
        for (net.minecraft.world.level.block.state.properties.Property<?> property : state.m_61147_()) {
            line.append(' ').append(property.m_61080_()).append('=').append(value(state, property));
        }
        int signal = 0;
        for (Direction direction : Direction.values()) signal = Math.max(signal, state.m_60746_(level, pos, direction));
        Console.print(line + " signal " + signal);
    }

    private static <T extends Comparable<T>> String value(BlockState state, net.minecraft.world.level.block.state.properties.Property<T> property) {
        return property.m_6940_(state.m_61143_(property));
    }

    /** Logs another player in at that place, or moves him there when he is already in. */
    private void otherPlayer(String name, double x, double y, double z) {
        for (ServerPlayer other : server.m_6846_().m_11314_()) {
            if (other != player && other.m_36316_().getName().equals(name)) {
                other.m_8999_(player.m_284548_(), x, y, z, other.m_146908_(), other.m_146909_());
                return;
            }
        }
        ServerPlayer other = new ServerPlayer(server, player.m_284548_(),
                new GameProfile(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name));
        other.m_7678_(x, y, z, 0, 0);
        join(other);
    }

    private void join(ServerPlayer other) {
        server.m_6846_().m_11314_().add(other);
        other.m_284548_().m_7967_(other);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(other));
        Console.print(other.m_36316_().getName() + " joined with id " + other.m_19879_());
    }

    /** Holds Epic Fight's guard skill, charging it for the ticks given, until "guard off". */
    private void guard(String ticks) {
        ServerPlayerPatch patch = EpicFightCapabilities.getEntityPatch(player, ServerPlayerPatch.class);
        patch.holdGuard(!ticks.equals("off"));
        if (!ticks.equals("off")) {
            for (int i = Integer.parseInt(ticks); i > 0; i--) tick();
        }
    }

    /** Posts Forge's MissingMappingsEvent for item ids a save names and no registry holds, and prints each answer. */
    private void missing(String[] ids) {
        List<MissingMappingsEvent.Mapping<Item>> mappings = new ArrayList<>();
        for (String id : ids) {
            ResourceLocation key = new ResourceLocation(id);
            if (ForgeRegistries.ITEMS.containsKey(key)) Console.print(id + " is registered");
            else mappings.add(new MissingMappingsEvent.Mapping<>(ForgeRegistries.ITEMS, key));
        }
        MinecraftForge.EVENT_BUS.post(new MissingMappingsEvent(mappings));
        for (MissingMappingsEvent.Mapping<Item> m : mappings) {
            Console.print(m.getKey() + ": " + m.getAction()
                    + (m.getTarget() != null ? " to " + ForgeRegistries.ITEMS.getKey(m.getTarget()) : ""));
        }
    }

    private void spawn(String type, double x, double y, double z, String name) {
        EntityType<?> entityType = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(type));
        Entity entity = entityType == null || !ForgeRegistries.ENTITY_TYPES.containsKey(new ResourceLocation(type)) ? null
                : entityType.m_20615_(player.m_9236_());
        if (entity == null) {
            Console.print("Unknown entity: " + type);
            return;
        }
        entity.m_7678_(x, y, z, 0, 0);
        if (name != null) entity.m_6593_(net.minecraft.network.chat.Component.m_237113_(name));
        player.m_9236_().m_7967_(entity);
        Console.print("Spawned " + type + " with id " + entity.m_19879_());
    }

    /** Sets a block in its default state, or with the properties given as the game's setblock takes them: {@code oak_slab[waterlogged=true]}. */
    private void setBlock(BlockPos pos, String id) {
        String[] parts = id.split("[\\[\\]]");
        id = parts[0];
        Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(id));
        if (block == null || !ForgeRegistries.BLOCKS.containsKey(new ResourceLocation(id))) {
            Console.print("Unknown block: " + id);
            return;
        }
        BlockState state = block.m_49966_();
        for (String pair : parts.length > 1 ? parts[1].split(",") : new String[0]) state = with(state, pair.split("=", 2));
        player.m_9236_().m_7731_(pos, state, 3);
    }

    private static BlockState with(BlockState state, String[] pair) {
        for (net.minecraft.world.level.block.state.properties.Property<?> property : state.m_61147_()) {
            if (property.m_61080_().equals(pair[0]) && pair.length == 2) return with(state, property, pair[1]);
        }
        Console.print("Unknown property: " + String.join("=", pair));
        return state;
    }

    private static <T extends Comparable<T>> BlockState with(BlockState state, net.minecraft.world.level.block.state.properties.Property<T> property, String value) {
        return property.m_6215_(value).map(v -> state.m_61124_(property, v)).orElseGet(() -> {
            Console.print("Unknown value: " + property.m_61080_() + "=" + value);
            return state;
        });
    }

    /** Presses a key mapping (by name) and holds it for the ticks given, then lets it go; "down" only presses it, "up" lets it go. */
    private void key(String name, String how) {
        KeyMapping mapping = KeyMapping.byName(name);
        if (mapping == null) {
            Console.print("Unknown key mapping: " + name);
            return;
        }
        int code = mapping.getKey().m_84873_();
        if (!how.equals("up")) {
            mapping.setDown(true);
            MinecraftForge.EVENT_BUS.post(new InputEvent.Key(code, 0, 1, 0));
            if (how.equals("down")) return;
            for (int i = Integer.parseInt(how); i > 0; i--) tick();
        }
        mapping.setDown(false);
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(code, 0, 0, 0));
        tick();
    }

    /** Turns the mouse wheel: the mod may take it; otherwise the hotbar selection moves, as in the game. */
    private void wheel(double delta) {
        if (MinecraftForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(delta))) return;
        int selected = Math.floorMod(clientPlayer.m_150109_().f_35977_ - (int) Math.signum(delta), 9);
        clientPlayer.m_150109_().f_35977_ = selected;
        player.m_150109_().f_35977_ = selected;
    }

    private void printScreen() {
        Screen screen = Minecraft.m_91087_().f_91080_;
        if (screen == null) {
            Console.print("No screen is open.");
            return;
        }
        Console.print("Screen: " + screen.m_96636_().getString());
        GuiGraphics g = new GuiGraphics();
        screen.m_88315_(g, -1, -1, 0.0f);
        g.drawn().forEach(Console::print);
        if (screen instanceof AbstractContainerScreen<?> && !player.f_36096_.m_142621_().m_41619_()) {
            Console.print("carried: " + player.f_36096_.m_142621_());
        }
    }

    /** Clicks the middle of the widget labelled with the text given (an unlabelled one by its tooltip's first line). */
    private void click(String text) {
        Screen screen = Minecraft.m_91087_().f_91080_;
        if (screen == null) {
            Console.print("No screen is open.");
            return;
        }
        for (GuiEventListener child : screen.m_6702_()) {
            if (child instanceof AbstractWidget w && w.f_93624_ && label(w).equals(text)) {
                screen.m_6375_(w.m_252754_() + w.m_5711_() / 2.0, w.m_252907_() + w.m_93694_() / 2.0, 0);
                return;
            }
        }
        Console.print("No button \"" + text + "\" on this screen.");
    }

    /** Clicks the screen at a point, as the mouse does. */
    private void clickAt(int x, int y) {
        Screen screen = Minecraft.m_91087_().f_91080_;
        if (screen == null) {
            Console.print("No screen is open.");
            return;
        }
        screen.m_6375_(x, y, 0);
    }

    private static String label(AbstractWidget w) {
        String label = w.m_6035_().getString();
        if (label.isBlank() && w.m_278622_() != null) label = w.m_278622_().getMessage().getString().split("\n")[0];
        return label.replaceAll("§.", "").trim();
    }

    /** A click on a slot of the open menu, as the game applies it on the server: pick up or put down, or shift to quick-move. */
    private void slot(int index, String how) {
        if (player.f_36096_ == player.f_36095_) {
            Console.print("No menu is open.");
            return;
        }
        player.f_36096_.m_150399_(index, how.equals("right") ? 1 : 0, how.equals("shift") ? ClickType.QUICK_MOVE : ClickType.PICKUP, player);
        sync();
    }

    private void close() {
        Screen screen = Minecraft.m_91087_().f_91080_;
        if (screen != null) screen.m_7379_();
        if (player.f_36096_ != player.f_36095_) {
            player.f_36096_.m_6877_(player);
            player.m_6915_();
        }
        clientPlayer.m_6915_();
        sync();
    }

    private void hud() {
        Minecraft mc = Minecraft.m_91087_();
        for (RegisterGuiOverlaysEvent.Overlay overlay : overlays) {
            GuiGraphics g = new GuiGraphics();
            overlay.overlay().render(new ForgeGui(mc), g, 0.0f, WIDTH, HEIGHT);
            for (String drawn : g.drawn()) Console.print("[" + overlay.id() + "] " + drawn);
        }
    }

    /** Draws what the client sees within 16 blocks through the registered renderers, and prints the vertices each drew by texture. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void render() {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        for (Entity e : level.m_6443_(Entity.class, clientPlayer.m_20191_().m_82400_(16.0), e -> e != clientPlayer)) {
            EntityRenderer renderer = entityRenderers.get(e.m_6095_());
            if (renderer == null) continue;
            Map<String, Integer> vertices = new java.util.TreeMap<>();
            renderer.m_7392_(e, e.m_146908_(), 0.0f, new PoseStack(), counting(vertices), FULL_BRIGHT);
            Console.print("entity " + e.m_19879_() + " " + EntityType.m_20613_(e.m_6095_()) + " drew " + vertices);
        }
        BlockPos at = clientPlayer.m_20183_();
        for (int i = 0; i < 33 * 17 * 33; i++) {
            BlockPos pos = at.m_7918_(i % 33 - 16, i / 33 % 17 - 8, i / (33 * 17) - 16);
            BlockEntity be = level.m_7702_(pos);
            BlockEntityRenderer renderer = be == null ? null : blockEntityRenderers.get(be.m_58903_());
            if (renderer == null) continue;
            Map<String, Integer> vertices = new java.util.TreeMap<>();
            renderer.m_6922_(be, 0.0f, new PoseStack(), counting(vertices), FULL_BRIGHT, 0);
            Console.print("block entity at " + pos.m_123341_() + "," + pos.m_123342_() + "," + pos.m_123343_() + " drew " + vertices);
        }
    }

    /** Buffers that count the vertices ended, by the texture of their render type. */
    private static MultiBufferSource counting(Map<String, Integer> vertices) {
        return type -> new VertexConsumer() {
            @Override
            public void m_5752_() {
                vertices.merge(type.toString(), 1, Integer::sum);
            }
        };
    }

    /**
     * Crafts from the player's inventory, one of each item named, with the shapeless recipe they
     * match; what an ingredient leaves behind (a worn hammer) goes back to the inventory.
     */
    private void craft(String[] ids) {
        net.minecraft.world.entity.player.Inventory inventory = player.m_150109_();
        // The grid has exactly one slot per item named, not the game's crafting grid with a width
        // and height, so it is matched as the recipe manager matches this container.
        net.minecraft.world.SimpleContainer grid = new net.minecraft.world.SimpleContainer(ids.length);
        int[] from = new int[ids.length];
        for (int i = 0; i < ids.length; i++) {
            Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(ids[i]));
            from[i] = -1;
            for (int s = 0; s < inventory.m_6643_() && from[i] < 0; s++) {
                ItemStack stack = inventory.m_8020_(s);
                int slot = s;
                boolean used = java.util.Arrays.stream(from, 0, i).anyMatch(f -> f == slot) && stack.m_41613_() <= 1;
                if (!stack.m_41619_() && stack.m_41720_() == item && !used) from[i] = s;
            }
            if (from[i] < 0) {
                Console.print("You have no " + ids[i] + " to craft with.");
                return;
            }
            grid.m_6836_(i, inventory.m_8020_(from[i]).m_255036_(1));
        }
        var recipe = server.m_129894_().m_44015_(net.minecraft.world.item.crafting.RecipeType.f_44107_, grid, player.m_9236_());
        if (recipe.isEmpty()) {
            Console.print("No recipe crafts " + String.join(" + ", ids) + ".");
            return;
        }
        ItemStack result = recipe.get().m_5874_(grid, server.m_206579_());
        for (int i = 0; i < ids.length; i++) {
            inventory.m_8020_(from[i]).m_41774_(1);
            ItemStack used = grid.m_8020_(i);
            if (used.m_41720_().hasCraftingRemainingItem(used)) {
                ItemStack left = used.m_41720_().getCraftingRemainingItem(used);
                if (!left.m_41619_() && !inventory.m_36054_(left)) player.m_36176_(left, false);
            }
        }
        // The result goes straight into the inventory, or is dropped when it does not fit, rather
        // than into a result slot for the player to take.
        if (!inventory.m_36054_(result.m_41777_())) player.m_36176_(result, false);
        Console.print("Crafted " + result);
        sync();
    }

    private void status() {
        Console.print(String.format(Locale.ROOT, "%s at %.2f %.2f %.2f in %s, health %.1f/%.1f, xp level %d",
                profile.getName(), player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_9236_().m_46472_().m_135782_(),
                player.m_21223_(), player.m_21233_(), player.f_36078_));
        printEffects(player, "");
        Console.print("main hand: " + player.m_21205_() + ", off hand: " + player.m_21206_());
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (!stack.m_41619_()) Console.print("slot " + i + ": " + stack);
        }
        AABB near = player.m_20191_().m_82400_(32.0);
        for (Entity e : player.m_9236_().m_6443_(Entity.class, near, e -> e != player)) {
            Console.print(String.format(Locale.ROOT, "entity %d %s at %.2f %.2f %.2f%s", e.m_19879_(), EntityType.m_20613_(e.m_6095_()),
                    e.m_20185_(), e.m_20186_(), e.m_20189_(), e instanceof LivingEntity l ? String.format(Locale.ROOT, " health %.1f", l.m_21223_())
                            : e instanceof net.minecraft.world.entity.item.ItemEntity item ? " (" + item.m_32055_() + ")" : ""));
            if (e instanceof LivingEntity living) printEffects(living, "  ");
        }
    }

    private static void printEffects(LivingEntity living, String indent) {
        for (MobEffectInstance e : living.m_21220_()) {
            Console.print(indent + "effect " + ForgeRegistries.MOB_EFFECTS.getKey(e.m_19544_()) + " " + (e.m_19564_() + 1) + " (" + e.m_19557_() + " ticks)");
        }
    }

    /** Reads console lines from standard input until it ends, echoing each one before its output. */
    public static void main(String[] args) throws Exception {
        Host host = new Host();
        Console.take().forEach(System.out::println);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            System.out.println("> " + line);
            host.run(line).forEach(System.out::println);
        }
    }
}
