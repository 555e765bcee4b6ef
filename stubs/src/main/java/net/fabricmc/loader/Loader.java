// Stand-in for Fabric Loader: finds mods by their fabric.mod.json, applies their @Accessor mixins as a Java agent, runs client entrypoints.
package net.fabricmc.loader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.nio.file.Path;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;

import net.fabricmc.api.ClientModInitializer;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

public class Loader {

    private static Instrumentation instrumentation;
    private static final List<String> clientEntrypoints = new ArrayList<>();
    // Target class -> {mixin interface, method, descriptor, field}
    private static final Map<String, List<String[]>> accessors = new HashMap<>();

    public static void premain(String args, Instrumentation inst) {
        instrumentation = inst;
    }

    public static void load(Path gameDir) throws IOException {
        // Mod jars are appended to the system class path here, whereas Fabric Loader loads mods
        // through its own class loader.
        File[] jars = gameDir.resolve("mods").toFile().listFiles((dir, name) -> name.endsWith(".jar"));
        if (jars != null) for (File jar : jars) instrumentation.appendToSystemClassLoaderSearch(new JarFile(jar));

        for (URL url : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
            JsonObject mod = read(url);
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            if (entrypoints != null && entrypoints.has("client")) {
                for (JsonElement e : entrypoints.getAsJsonArray("client")) clientEntrypoints.add(e.getAsString());
            }
            if (!mod.has("mixins")) continue;
            for (JsonElement m : mod.getAsJsonArray("mixins")) {
                JsonObject config = read(ClassLoader.getSystemResource(m.getAsString()));
                // Only a mixin config's client list is read here, and only @Accessor getters are
                // applied. Fabric Loader, through Mixin, also reads the common mixins list and
                // applies injectors, overwrites and accessor setters.
                for (JsonElement c : config.getAsJsonArray("client")) readMixin(config.get("package").getAsString() + "." + c.getAsString());
            }
        }
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> cls, ProtectionDomain domain, byte[] bytes) {
                List<String[]> list = accessors.get(name);
                return list == null ? null : apply(bytes, list);
            }
        });
    }

    /**
     * Only client entrypoints run here; Fabric Loader first runs each mod's main entrypoints too.
     */
    public static void initClient() throws ReflectiveOperationException {
        for (String name : clientEntrypoints) {
            ((ClientModInitializer) Class.forName(name).getDeclaredConstructor().newInstance()).onInitializeClient();
        }
    }

    private static JsonObject read(URL url) throws IOException {
        try (InputStreamReader in = new InputStreamReader(url.openStream())) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    private static void readMixin(String className) throws IOException {
        String mixin = className.replace('.', '/');
        List<String[]> methods = new ArrayList<>();
        String[] target = new String[1];
        new ClassReader(ClassLoader.getSystemResourceAsStream(mixin + ".class")).accept(new ClassVisitor(Opcodes.ASM9) {
            @Override
            public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
                return !desc.endsWith("/Mixin;") ? null : new AnnotationVisitor(Opcodes.ASM9) {
                    @Override
                    public AnnotationVisitor visitArray(String name) {
                        return this;
                    }

                    @Override
                    public void visit(String name, Object value) {
                        target[0] = ((Type) value).getInternalName();
                    }
                };
            }

            @Override
            public MethodVisitor visitMethod(int access, String method, String desc, String signature, String[] exceptions) {
                return new MethodVisitor(Opcodes.ASM9) {
                    @Override
                    public AnnotationVisitor visitAnnotation(String annotation, boolean visible) {
                        return !annotation.endsWith("/Accessor;") ? null : new AnnotationVisitor(Opcodes.ASM9) {
                            @Override
                            public void visit(String name, Object field) {
                                // An @Accessor without a value adds nothing here, whereas Mixin
                                // infers the field from the method name, such as getFoo to foo.
                                methods.add(new String[] {mixin, method, desc, (String) field});
                            }
                        };
                    }
                };
            }
        }, ClassReader.SKIP_CODE);
        accessors.computeIfAbsent(target[0], k -> new ArrayList<>()).addAll(methods);
    }

    private static byte[] apply(byte[] bytes, List<String[]> list) {
        ClassReader reader = new ClassReader(bytes);
        ClassWriter writer = new ClassWriter(reader, ClassWriter.COMPUTE_MAXS);
        reader.accept(new ClassVisitor(Opcodes.ASM9, writer) {
            private String owner;

            @Override
            public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
                owner = name;
                List<String> all = new ArrayList<>(List.of(interfaces));
                for (String[] a : list) if (!all.contains(a[0])) all.add(a[0]);
                super.visit(version, access, name, signature, superName, all.toArray(new String[0]));
            }

            @Override
            public void visitEnd() {
                for (String[] a : list) {
                    Type type = Type.getReturnType(a[2]);
                    MethodVisitor mv = super.visitMethod(Opcodes.ACC_PUBLIC, a[1], a[2], null, null);
                    mv.visitCode();
                    mv.visitVarInsn(Opcodes.ALOAD, 0);
                    mv.visitFieldInsn(Opcodes.GETFIELD, owner, a[3], type.getDescriptor());
                    mv.visitInsn(type.getOpcode(Opcodes.IRETURN));
                    mv.visitMaxs(0, 0);
                    mv.visitEnd();
                }
                super.visitEnd();
            }
        }, 0);
        return writer.toByteArray();
    }
}
