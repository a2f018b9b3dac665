// Part of the stand-in host: reads the data files on the classpath ("data/<namespace>/<folder>/<path>.json"),
// as the game reads the data packs of the loaded mods.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;

public final class DataPack {
    private DataPack() {}

    /** Every "data/<ns>/<folder>/<path>.json", keyed "ns:path", in a stable order. */
    public static Map<ResourceLocation, JsonObject> list(String folder) {
        Map<ResourceLocation, JsonObject> found = new LinkedHashMap<>();
        try {
            Enumeration<URL> roots = DataPack.class.getClassLoader().getResources("data");
            for (URL url : Collections.list(roots)) {
                URI uri = url.toURI();
                if ("jar".equals(uri.getScheme())) {
                    try (FileSystem fs = FileSystems.newFileSystem(uri, Map.of())) {
                        collect(fs.getPath("/data"), folder, found);
                    }
                } else {
                    collect(Path.of(uri), folder, found);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (java.net.URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return found;
    }

    private static void collect(Path data, String folder, Map<ResourceLocation, JsonObject> found) throws IOException {
        if (!Files.isDirectory(data)) return;
        try (Stream<Path> namespaces = Files.list(data)) {
            for (Path ns : namespaces.sorted().toList()) {
                Path dir = ns.resolve(folder);
                if (!Files.isDirectory(dir)) continue;
                List<Path> files;
                try (Stream<Path> walk = Files.walk(dir)) {
                    files = walk.filter(p -> p.toString().endsWith(".json")).sorted().toList();
                }
                for (Path file : files) {
                    String path = dir.relativize(file).toString().replace('\\', '/');
                    path = path.substring(0, path.length() - ".json".length());
                    try (InputStream in = Files.newInputStream(file)) {
                        JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                        // Each id found again in a later classpath root overwrites the earlier
                        // one, so classpath order decides; the game instead ranks packs by the
                        // world's chosen pack order.
                        found.put(new ResourceLocation(ns.getFileName().toString().replace("/", ""), path), json);
                    }
                }
            }
        }
    }
}
