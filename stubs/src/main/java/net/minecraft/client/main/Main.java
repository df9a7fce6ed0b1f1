// Stand-in for the game's main class. It does the host's part in starting the mod (constructs it,
// registers its subscribers, posts the registration and setup events), opens a singleplayer world
// in the game folder given as the first argument, and then plays the player's actions read from
// standard input, one a line. Each action prints what it did; render prints the frame.
package net.minecraft.client.main;

import com.leclowndu93150.elratra.api.nodes.NodeModifier;
import com.leclowndu93150.elratra.api.nodes.NodeType;
import com.leclowndu93150.elratra.api.research.scan.ScanTarget;
import com.leclowndu93150.elratra.content.aura.node.BlockEntityNode;
import com.leclowndu93150.elratra.content.aura.node.BlockJarNode;
import com.leclowndu93150.elratra.content.aura.node.BlockNode;
import com.leclowndu93150.elratra.content.research.scan.ScanNode;
import com.mojang.blaze3d.platform.InputConstants;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import org.lwjgl.glfw.GLFW;

public final class Main {
    private static final UUID PLAYER_ID = UUID.nameUUIDFromBytes("OfflinePlayer:Player".getBytes(StandardCharsets.UTF_8));
    private static final Map<String, Integer> KEYS = Map.of("I", InputConstants.KEY_I, "ESCAPE", GLFW.GLFW_KEY_ESCAPE,
            "PAGE_UP", GLFW.GLFW_KEY_PAGE_UP, "PAGE_DOWN", GLFW.GLFW_KEY_PAGE_DOWN, "HOME", GLFW.GLFW_KEY_HOME, "END", GLFW.GLFW_KEY_END);
    /** Packages of the stand-in itself, which share the class folder with the mod. */
    private static final List<String> HOST_PACKAGES = List.of("standin.", "net.minecraft.", "net.neoforged.", "com.mojang.", "com.leclowndu93150.");
    private final Minecraft minecraft;
    private final Map<ResourceLocation, LayeredDraw.Layer> layers = new LinkedHashMap<>();
    private ResourceLocation dimension = ResourceLocation.fromNamespaceAndPath("minecraft", "overworld");
    private double x;
    private double y = 64;
    private double z;
    private float yaw;
    private int mouseX;
    private int mouseY;
    private int previousX;
    private int previousY;

    private Main(File gameDirectory) {
        minecraft = new Minecraft(gameDirectory);
    }

    public static void main(String[] args) throws Exception {
        Main game = new Main(new File(args.length > 0 ? args[0] : "run"));
        game.loadMod();
        game.login(null);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = input.readLine()) != null && !line.trim().equals("quit"); ) {
            if (line.isBlank()) continue;
            System.out.println("> " + line.trim());
            try {
                game.play(line.trim().split("\\s+"));
            } catch (IllegalArgumentException | IndexOutOfBoundsException badAction) {
                System.out.println("cannot do that: " + badAction.getMessage());
            }
        }
        System.out.println("quit");
    }

    private void loadMod() throws Exception {
        // The host mod's left HUD stack; the mod adds its own layers above it.
        layers.put(ResourceLocation.fromNamespaceAndPath("elratra", "left_hud_stack"),
                (graphics, delta) -> graphics.drawString(minecraft.font, "Elratra HUD: aura goggles", 2, 2, 0xFFFFFFFF, true));
        ClassLoader loader = Main.class.getClassLoader();
        // Stands in for FML's mod discovery. The class root is two levels above the mods.toml
        // file, which must be a file on disk, and every class under it outside the host packages
        // is loaded without being initialised.
        Path root = Path.of(loader.getResource("META-INF/neoforge.mods.toml").toURI()).getParent().getParent();
        String mixins = standin.Launch.mixinPackage() + ".";
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(file -> file.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
                // Mixin classes may not be loaded as classes of their own.
                if (!name.startsWith(mixins) && HOST_PACKAGES.stream().noneMatch(name::startsWith)) classes.add(Class.forName(name, false, loader));
            }
        }
        IEventBus modBus = BusBuilder.builder().build();
        for (Class<?> type : classes) {
            // Each @Mod class needs a public constructor taking only the mod bus; FML also accepts
            // constructors that take the mod container or the side.
            if (type.isAnnotationPresent(Mod.class)) type.getConstructor(IEventBus.class).newInstance(modBus);
        }
        for (Class<?> type : classes) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            // Only client-side subscribers are registered, by class, so only their static handlers
            // are subscribed.
            if (subscriber != null && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                (subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(type);
            }
        }
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterKeyMappingsEvent());
        modBus.post(new RegisterGuiLayersEvent(layers));
        modBus.post(new FMLClientSetupEvent());
    }

    private void play(String[] action) throws InterruptedException {
        // World actions edit the server level only, and no block change reaches the client level,
        // unlike Minecraft, which sends block updates to the client.
        Level level = minecraft.server.level(dimension);
        Screen screen = minecraft.screen;
        switch (action[0]) {
            case "node" -> placeNode(level, action);
            case "jar" -> {
                BlockPos pos = pos(action);
                level.setBlock(pos, new BlockJarNode().defaultBlockState());
                System.out.println("jarred the node at " + pos);
            }
            case "break" -> {
                BlockPos pos = pos(action);
                level.removeBlock(pos, false);
                System.out.println("broke " + pos);
            }
            case "scan" -> {
                BlockPos pos = pos(action);
                // Calls the scan directly for the server player, with no scanner item involved.
                new ScanNode().onScanned(minecraft.server.player, new ScanTarget(pos));
                System.out.println("scanned " + pos);
            }
            case "tp" -> {
                x = Double.parseDouble(action[1]);
                y = Double.parseDouble(action[2]);
                z = Double.parseDouble(action[3]);
                yaw = action.length > 4 ? Float.parseFloat(action[4]) : yaw;
                placePlayers();
                System.out.println("at " + x + " " + y + " " + z + " facing " + yaw);
            }
            case "dimension" -> {
                dimension = ResourceLocation.tryParse(action[1]);
                if (dimension == null) throw new IllegalArgumentException("bad dimension " + action[1]);
                placePlayers();
                System.out.println("in " + dimension);
            }
            case "tick" -> {
                int ticks = action.length > 1 ? Integer.parseInt(action[1]) : 1;
                for (int i = 0; i < ticks; i++) tick();
                System.out.println("ticked " + ticks);
            }
            case "key" -> {
                int key = KEYS.get(action[1].toUpperCase(Locale.ROOT));
                // Keys go to the open screen; without one they press the bound mappings.
                if (screen != null) screen.keyPressed(key, 0, 0);
                else minecraft.options.keyMappings.stream().filter(mapping -> mapping.matches(key, 0)).forEach(KeyMapping::click);
                System.out.println("pressed " + action[1]);
            }
            case "click" -> mouse(action, open -> open.mouseClicked(mouseX, mouseY, action.length > 3 && action[3].equals("right") ? 1 : 0));
            case "scroll" -> mouse(action, open -> open.mouseScrolled(mouseX, mouseY, 0, Double.parseDouble(action[3])));
            case "drag" -> mouse(action, open -> open.mouseDragged(mouseX, mouseY, 0, mouseX - previousX, mouseY - previousY));
            case "release" -> mouse(action, open -> open.mouseReleased(mouseX, mouseY, 0));
            case "hover" -> mouse(action, open -> true);
            case "size" -> {
                minecraft.guiWidth = Integer.parseInt(action[1]);
                minecraft.guiHeight = Integer.parseInt(action[2]);
                if (screen != null) screen.init(minecraft, minecraft.guiWidth, minecraft.guiHeight);
                System.out.println("gui " + minecraft.guiWidth + "x" + minecraft.guiHeight);
            }
            case "hidegui" -> {
                minecraft.options.hideGui = action[1].equals("on");
                System.out.println("hud hidden: " + minecraft.options.hideGui);
            }
            case "render" -> frame(false);
            case "logout" -> logout();
            case "login" -> login(action.length > 1 ? action[1] : null);
            default -> throw new IllegalArgumentException("unknown action " + action[0]);
        }
    }

    private void placeNode(Level level, String[] action) {
        BlockPos pos = pos(action);
        NodeType type = NodeType.valueOf(action[4].toUpperCase(Locale.ROOT));
        int next = 5;
        NodeModifier modifier = action.length > next && !action[next].contains("=") ? NodeModifier.valueOf(action[next++].toUpperCase(Locale.ROOT)) : null;
        Map<ResourceLocation, Integer> aspects = new LinkedHashMap<>();
        for (String aspect : Arrays.copyOfRange(action, next, action.length)) {
            String[] parts = aspect.split("=", 2);
            ResourceLocation id = ResourceLocation.tryParse(parts[0].contains(":") ? parts[0] : "elratra:" + parts[0]);
            if (id == null) throw new IllegalArgumentException("bad aspect " + parts[0]);
            aspects.put(id, Integer.parseInt(parts[1]));
        }
        level.setBlock(pos, new BlockNode().defaultBlockState());
        level.setBlockEntity(new BlockEntityNode(pos, type, modifier, aspects));
        System.out.println("placed a " + type.getSerializedName() + " node at " + pos + " in " + dimension + " holding " + aspects);
    }

    private static BlockPos pos(String[] action) {
        return new BlockPos(Integer.parseInt(action[1]), Integer.parseInt(action[2]), Integer.parseInt(action[3]));
    }

    /** Moves the pointer, then hands the screen the mouse event. */
    private void mouse(String[] action, Predicate<Screen> event) {
        previousX = mouseX;
        previousY = mouseY;
        mouseX = Integer.parseInt(action[1]);
        mouseY = Integer.parseInt(action[2]);
        boolean handled = minecraft.screen != null && event.test(minecraft.screen);
        System.out.println(action[0] + " " + mouseX + "," + mouseY + (handled ? "" : ": nothing there"));
    }

    /** Puts both players where the player stands, each in its side's level of the dimension. */
    private void placePlayers() {
        if (minecraft.player == null) return;
        ServerPlayer server = minecraft.server.player;
        server.setLevel(minecraft.server.level(dimension));
        server.moveTo(x, y, z, yaw);
        if (!minecraft.level.dimension().location().equals(dimension)) {
            minecraft.level = new ClientLevel(dimension);
            minecraft.player.setLevel(minecraft.level);
        }
        minecraft.player.moveTo(x, y, z, yaw);
    }

    /** A game tick is 50 ms, during which a frame is drawn unseen, so screens animate as they would. */
    private void tick() throws InterruptedException {
        if (!minecraft.isPaused()) minecraft.server.tickServer();
        if (minecraft.screen != null) minecraft.screen.tick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        Thread.sleep(50);
        frame(true);
    }

    private void frame(boolean quiet) {
        GuiGraphics graphics = new GuiGraphics(minecraft.guiWidth, quiet);
        if (!quiet) System.out.println("hud:");
        if (minecraft.level != null) {
            layers.forEach((id, layer) -> {
                // Each layer gets a cancelable Pre event; NeoForge also posts a Post event after
                // drawing the layer, which this omits.
                if (!NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Pre(id)).isCanceled()) layer.render(graphics, DeltaTracker.ONE);
            });
        }
        Screen screen = minecraft.screen;
        if (screen == null) return;
        if (!quiet) System.out.println("screen " + screen.getTitle().getString() + ":");
        screen.render(graphics, mouseX, mouseY, 0);
        List<FormattedCharSequence> tooltip = screen.takeTooltip();
        if (!quiet && tooltip != null) System.out.println("tooltip: " + tooltip.stream().map(FormattedCharSequence::text).collect(Collectors.joining(" | ")));
    }

    private void login(String address) {
        if (minecraft.player != null) logout();
        // The server is made once and kept across logouts, so placed nodes and research survive,
        // unlike Minecraft, which stops the integrated server on leaving a world.
        if (minecraft.server == null) minecraft.server = new MinecraftServer(minecraft.gameDirectory.toPath().resolve("saves").resolve("world"));
        // An address only sets currentServer: the integrated server still answers, but
        // getSingleplayerServer then gives null, so ticks go on even behind a pause screen.
        minecraft.currentServer = address == null ? null : new ServerData(address);
        minecraft.server.player = new ServerPlayer(minecraft.server, minecraft.server.level(dimension), PLAYER_ID);
        minecraft.connection = new ClientPacketListener();
        minecraft.level = new ClientLevel(dimension);
        minecraft.player = new LocalPlayer(minecraft.level, PLAYER_ID);
        placePlayers();
        System.out.println("logged in to " + (address == null ? "singleplayer" : address));
        // Only the server-side login event is posted, on the shared bus; Minecraft also fires the
        // client's LoggingIn event, the counterpart of the LoggingOut that logout posts.
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(minecraft.server.player));
    }

    private void logout() {
        if (minecraft.player == null) throw new IllegalArgumentException("not logged in");
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        minecraft.setScreen(null);
        minecraft.server.player.setLevel(null);
        minecraft.player.setLevel(null);
        minecraft.server.player = null;
        minecraft.player = null;
        minecraft.level = null;
        minecraft.connection = null;
        minecraft.currentServer = null;
        System.out.println("logged out");
    }
}
