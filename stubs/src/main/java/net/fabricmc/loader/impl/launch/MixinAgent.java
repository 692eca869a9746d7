// Stand-in for Fabric Loader's launcher: a java agent that applies the mods' mixins (our own code, written from the project's callers).
package net.fabricmc.loader.impl.launch;

import com.google.gson.JsonObject;
import com.llamalad7.mixinextras.MixinExtrasBootstrap;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinAgent {
	private static final List<String> SKIPPED = List.of("java/", "jdk/", "sun/", "com/sun/", "org/spongepowered/",
			"org/objectweb/asm/", "com/google/", "com/llamalad7/", "org/apache/", "org/slf4j/", "org/yaml/", "org/junit/",
			"net/fabricmc/loader/");
	private static final List<Throwable> FAILURES = new CopyOnWriteArrayList<>();

	private MixinAgent() {}

	public static void premain(String args, Instrumentation inst) {
		System.setProperty("mixin.service", MixinService.class.getName()); // wherever the stubs jar is on the class path
		MixinBootstrap.init();
		MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
		MixinService service = (MixinService) org.spongepowered.asm.service.MixinService.getService();
		IMixinTransformer transformer = service.createTransformer();
		MixinExtrasBootstrap.init();
		for (JsonObject mod : FabricLoaderImpl.INSTANCE.modJsons()) {
			for (String config : FabricLoaderImpl.names(mod, "mixins", "config")) Mixins.addConfiguration(config);
		}
		service.gotoPhase(MixinEnvironment.Phase.DEFAULT);
		for (Class<?> c : inst.getAllLoadedClasses()) service.markLoaded(c.getName());
		inst.addTransformer(new ClassFileTransformer() {
			@Override
			public byte[] transform(ClassLoader loader, String className, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
				if (loader == null || className == null || SKIPPED.stream().anyMatch(className::startsWith)) return null;
				String name = className.replace('/', '.');
				try {
					byte[] out = transformer.transformClassBytes(name, name, bytes);
					return out == bytes ? null : out;
				} catch (Throwable t) {
					// A class Mixin fails on is recorded and returned unchanged, so the JVM loads
					// it without its mixins and the error surfaces only at checkFailures. Under
					// Fabric Loader, a failure to apply a mixin is thrown during the class load
					// and stops the game.
					FAILURES.add(new IllegalStateException("Mixin failed on " + name, t));
					t.printStackTrace();
					return null;
				} finally {
					service.markLoaded(name);
				}
			}
		});
	}

	/** Throws if Mixin failed on any class loaded so far (the JVM would load such a class unpatched). */
	public static void checkFailures() {
		if (FAILURES.isEmpty()) return;
		IllegalStateException e = new IllegalStateException(FAILURES.stream().map(Throwable::getMessage).toList().toString());
		FAILURES.forEach(e::addSuppressed);
		throw e;
	}
}
