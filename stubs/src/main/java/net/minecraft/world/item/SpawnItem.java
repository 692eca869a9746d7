// Stand-in for the game's items that place an entity (armor stand, item frame, minecarts); our own code.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class SpawnItem extends Item {
	private final EntityType<?> type;

	public SpawnItem(String id, EntityType<?> type) {
		super(id);
		this.type = type;
	}

	@Override
	public InteractionResult useOn(Level level, ServerPlayer player, ItemStack stack, BlockPos pos) {
		Entity e = type.create(level);
		e.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
		level.addFreshEntity(e);
		stack.shrink(1);
		return InteractionResult.SUCCESS;
	}
}
