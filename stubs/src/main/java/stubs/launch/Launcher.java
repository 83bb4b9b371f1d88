// Stand-in for the host: the part of the Fabric launcher that loads this mod, weaves its mixins with
// real Mixin and calls its entrypoints. Not the real launcher.
package stubs.launch;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

/**
 * Usage: Launcher [--gameDir DIR] [--main CLASS] [--datagen] [game arguments...]. The game directory
 * defaults to the working directory, the main class to the stand-in client's.
 */
public final class Launcher {
    private static TransformingClassLoader loader;
    private static JsonObject mod;

    private Launcher() {
    }

    public static void main(String[] args) throws Exception {
        List<String> rest = new ArrayList<>(List.of(args));
        String gameDir = option(rest, "--gameDir", ".");
        String mainClass = option(rest, "--main", "net.minecraft.client.main.Main");
        boolean datagen = rest.remove("--datagen") || Boolean.getBoolean("stubs.datagen");
        ClassLoader classLoader = boot(Path.of(gameDir));
        if (datagen) {
            Class<?> generatorType = classLoader.loadClass("net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator");
            Object generator = generatorType.getConstructor().newInstance();
            for (Object entrypoint : entrypoints("fabric-datagen")) {
                entrypoint.getClass().getMethod("onInitializeDataGenerator", generatorType).invoke(entrypoint, generator);
            }
            System.exit(0);
        }
        classLoader.loadClass(mainClass).getMethod("main", String[].class).invoke(null, (Object) rest.toArray(String[]::new));
    }

    /**
     * Starts Mixin, then calls the main and client entrypoints through the transforming loader, once
     * per process. Returns that loader, which is also made the thread's context loader.
     */
    public static synchronized ClassLoader boot(Path gameDir) throws Exception {
        if (loader == null) {
            System.setProperty("java.awt.headless", "true");
            System.setProperty("stubs.gameDir", gameDir.toAbsolutePath().toString());
            try (Reader reader = new InputStreamReader(Launcher.class.getClassLoader().getResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
                mod = JsonParser.parseReader(reader).getAsJsonObject();
            }
            loader = new TransformingClassLoader(Launcher.class.getClassLoader());
            Thread.currentThread().setContextClassLoader(loader);
            MixinBootstrap.init();
            for (JsonElement config : mod.getAsJsonArray("mixins")) {
                Mixins.addConfiguration(config.getAsString());
            }
            // The side is fixed to client here, whereas Fabric sets it from the environment being
            // launched.
            MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
            StubMixinService.gotoDefaultPhase();
            loader.transformer = StubMixinService.createTransformer();
            for (Object entrypoint : entrypoints("main")) {
                entrypoint.getClass().getMethod("onInitialize").invoke(entrypoint);
            }
            for (Object entrypoint : entrypoints("client")) {
                entrypoint.getClass().getMethod("onInitializeClient").invoke(entrypoint);
            }
        }
        Thread.currentThread().setContextClassLoader(loader);
        return loader;
    }

    static TransformingClassLoader loader() {
        return loader;
    }

    private static List<Object> entrypoints(String name) throws Exception {
        List<Object> instances = new ArrayList<>();
        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        if (entrypoints != null && entrypoints.has(name)) {
            // Each entry is read as a plain class name and built through its no-argument
            // constructor; Fabric also accepts object entries naming an adapter, and Class::member
            // references, which this stub does not handle.
            for (JsonElement entry : entrypoints.getAsJsonArray(name)) {
                instances.add(loader.loadClass(entry.getAsString()).getConstructor().newInstance());
            }
        }
        return instances;
    }

    private static String option(List<String> args, String name, String fallback) {
        int index = args.indexOf(name);
        if (index < 0 || index + 1 >= args.size()) {
            return fallback;
        }
        args.remove(index);
        return args.remove(index);
    }
}
