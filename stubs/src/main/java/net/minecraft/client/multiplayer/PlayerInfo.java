// Stand-in for the game's PlayerInfo (our own code, written from the project's callers): an online player as the
// client knows him, with a skin whose face is drawn from his UUID.
package net.minecraft.client.multiplayer;

import com.mojang.blaze3d.textures.GpuTextureView;
import java.awt.image.BufferedImage;
import java.util.UUID;

public class PlayerInfo {
	public record PlayerSkin(GpuTextureView face) {}

	private final UUID id;
	private PlayerSkin skin;

	public PlayerInfo(UUID id) {
		this.id = id;
	}

	public PlayerSkin getSkin() {
		if (skin == null) {
			long bits = id.getLeastSignificantBits() ^ id.getMostSignificantBits();
			int hair = (int) bits & 0x7F7F7F, tone = 0xC08060 + ((int) (bits >>> 32) & 0x1F1F1F), eye = (int) (bits >>> 40) | 0x3030F0;
			BufferedImage face = new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB);
			for (int y = 0; y < 8; y++) for (int x = 0; x < 8; x++) face.setRGB(x, y, 0xFF000000 | (y < 2 || y == 2 && (x == 0 || x == 7) ? hair : tone));
			for (int x : new int[] {1, 6}) face.setRGB(x, 4, 0xFFFFFFFF);
			for (int x : new int[] {2, 5}) face.setRGB(x, 4, 0xFF000000 | eye);
			for (int x = 3; x < 5; x++) face.setRGB(x, 6, 0xFF6A3020);
			skin = new PlayerSkin(new GpuTextureView(face));
		}
		return skin;
	}
}
