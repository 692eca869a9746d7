// Stand-in for the game's CopperGolem (our own code, written from the project's callers): a small golem whose brain
// carries items from copper chests to chests.
package net.minecraft.world.entity.animal.golem;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class CopperGolem extends PathfinderMob {
	private BlockPos openedChestPos;
	private CopperGolemState state = CopperGolemState.IDLE;

	@SuppressWarnings("unchecked")
	public CopperGolem(EntityType<? extends CopperGolem> type, Level level) {
		super(type, level);
		CopperGolemAi.makeBrain((Brain<CopperGolem>) brain);
	}

	public static AttributeSupplier.Builder createAttributes() {
		return createMobAttributes().add(Attributes.MAX_HEALTH, 12.0).add(Attributes.MOVEMENT_SPEED, 0.2);
	}

	public void setOpenedChestPos(BlockPos pos) { openedChestPos = pos; }
	public void clearOpenedChestPos() { openedChestPos = null; }
	public void setState(CopperGolemState state) { this.state = state; }

	@Override
	public boolean removeWhenFarAway() {
		return false;
	}

	@Override
	protected InteractionResult mobInteract(Player player, InteractionHand hand) {
		return super.mobInteract(player, hand);
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput out) {
		// Only the superclass data is saved here, so openedChestPos and state are not kept across
		// a reload; the game's golem also saves its own data, such as its weathering.
		super.addAdditionalSaveData(out);
	}

	@Override
	protected void readAdditionalSaveData(ValueInput in) {
		super.readAdditionalSaveData(in);
	}
}
