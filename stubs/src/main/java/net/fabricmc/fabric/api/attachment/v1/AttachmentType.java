// Stand-in for Fabric API's AttachmentType (our own code, written from the project's callers): an id and the
// codec that saves the attachment with its holder.
package net.fabricmc.fabric.api.attachment.v1;

import com.mojang.serialization.Codec;
import net.minecraft.resources.Identifier;

public record AttachmentType<A>(Identifier identifier, Codec<A> persistenceCodec) {}
