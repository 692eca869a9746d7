// Stand-in for Fabric API's ServerLivingEntityEvents (our own code, written from the project's callers): fired
// by the stand-in LivingEntity when it is hurt and when it dies.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

public final class ServerLivingEntityEvents {
	public static final Event<AllowDamage> ALLOW_DAMAGE = EventFactory.createArrayBacked(AllowDamage.class, ls -> (e, s, a) -> {
		for (AllowDamage l : ls) if (!l.allowDamage(e, s, a)) return false;
		return true;
	});
	public static final Event<AfterDeath> AFTER_DEATH = EventFactory.createArrayBacked(AfterDeath.class, ls -> (e, s) -> {
		for (AfterDeath l : ls) l.afterDeath(e, s);
	});

	@FunctionalInterface public interface AllowDamage { boolean allowDamage(LivingEntity entity, DamageSource source, float amount); }
	@FunctionalInterface public interface AfterDeath { void afterDeath(LivingEntity entity, DamageSource source); }
}
