/*
 * Draws a configurable buddy built from JSON box elements, plus optional headwear and a held item,
 * into a MultiBufferSource. The first render call loads one body model per selectable BuddyKind
 * and one model per accessory into static fields; a model that fails to load stays null and is
 * skipped from then on. renderBuddy builds an animation pose, applies the root transform, then
 * draws the body group by group, then the headwear, then the held item, each inside its own
 * push/pop under one outer push/pop. Each element emits four vertices per face, converting 0–16
 * pixel coordinates to block units and optionally rotating them about an origin. Texture
 * references are resolved through "#" alias chains and path normalization, falling back to
 * built-in placeholder textures.
 */
package me.fenrenex.best_buddys.client.render;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.fenrenex.best_buddys.BestBuddys;
import me.fenrenex.best_buddys.buddy.BuddyHeadwear;
import me.fenrenex.best_buddys.buddy.BuddyHeldItem;
import me.fenrenex.best_buddys.buddy.BuddyKind;
import me.fenrenex.best_buddys.buddy.BuddySettings;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;

import org.joml.Vector3f;

public final class BestBuddysModelRenderer {
	public static final int FULL_BRIGHT = 15728880;

	/**
	 * Filled by ensureLoaded with an entry for each selectable body kind; a value is null when its
	 * JSON failed to load, which renderBuddy treats as nothing to draw.
	 */
	private static final Map<BuddyKind, JsonBuddyModel> BODY_MODELS = new EnumMap<>(BuddyKind.class);
	private static JsonBuddyModel hatModel;
	private static JsonBuddyModel capModel;
	private static JsonBuddyModel crownModel;
	private static JsonBuddyModel swordModel;
	private static JsonBuddyModel tridentModel;
	/**
	 * Set before any model is read, so loading is attempted once per process and failures are not
	 * retried.
	 */
	private static boolean loaded;

	private BestBuddysModelRenderer() {
	}

	/**
	 * Uses ageTicks as the walk phase, so the walk cycle follows the buddy's age.
	 */
	public static void renderBuddy(PoseStack poseStack, MultiBufferSource bufferSource, BuddySettings settings, int light, int alpha, float ageTicks, float walkAmount) {
		renderBuddy(poseStack, bufferSource, settings, light, alpha, ageTicks, walkAmount, ageTicks);
	}

	/**
	 * Uses an animation seed of 0.
	 */
	public static void renderBuddy(PoseStack poseStack, MultiBufferSource bufferSource, BuddySettings settings, int light, int alpha, float ageTicks, float walkAmount, float walkPhase) {
		renderBuddy(poseStack, bufferSource, settings, light, alpha, ageTicks, walkAmount, walkPhase, 0.0F);
	}

	/**
	 * Returns without drawing when the buddy is disabled, its kind is not a selectable body, or
	 * its body model failed to load. Headwear and held item are drawn after the root transform, so
	 * they move with the whole buddy, but outside the body's per-part transforms.
	 */
	public static void renderBuddy(PoseStack poseStack, MultiBufferSource bufferSource, BuddySettings settings, int light, int alpha, float ageTicks, float walkAmount, float walkPhase, float animationSeed) {
		ensureLoaded();
		BuddyKind buddy = settings.buddy();
		if (!settings.enabled() || !buddy.isSelectableBody()) {
			return;
		}
		JsonBuddyModel bodyModel = BODY_MODELS.get(buddy);
		if (bodyModel == null) {
			return;
		}

		BuddyAnimationPose animation = BuddyAnimationPose.create(buddy, ageTicks, walkAmount, walkPhase, animationSeed);
		poseStack.pushPose();
		BuddyRenderProfile.applyRootTransform(poseStack, buddy, animation);
		bodyModel.render(poseStack, bufferSource, buddy, light, alpha, animation);
		renderHeadwear(poseStack, bufferSource, buddy, settings.headwear(), light, alpha, animation);
		renderHeldItem(poseStack, bufferSource, buddy, settings.heldItem(), light, alpha, animation);
		poseStack.popPose();
	}

	/**
	 * Accessory models are rendered as BuddyKind.NONE so JsonBuddyModel.render draws all their
	 * elements flat, without per-part transforms; only the headwear transform places them on the
	 * buddy. The pose passed along keeps the age and zeroes walk amount, phase and seed.
	 */
	private static void renderHeadwear(PoseStack poseStack, MultiBufferSource bufferSource, BuddyKind buddy, BuddyHeadwear headwear, int light, int alpha, BuddyAnimationPose animation) {
		JsonBuddyModel model = switch (headwear) {
			case HAT -> hatModel;
			case CAP -> capModel;
			case CROWN -> crownModel;
			case NONE -> null;
		};
		if (model == null) {
			return;
		}

		poseStack.pushPose();
		BuddyRenderProfile.applyHeadwearTransform(poseStack, buddy, headwear, animation);
		model.render(
			poseStack,
			bufferSource,
			BuddyKind.NONE,
			light,
			alpha,
			BuddyAnimationPose.create(BuddyKind.NONE, animation.ageTicks(), 0.0F, 0.0F, 0.0F)
		);
		poseStack.popPose();
	}

	/**
	 * Works like renderHeadwear: NONE or a model that failed to load draws nothing, and the item
	 * is placed only by applyHeldItemTransform.
	 */
	private static void renderHeldItem(PoseStack poseStack, MultiBufferSource bufferSource, BuddyKind buddy, BuddyHeldItem heldItem, int light, int alpha, BuddyAnimationPose animation) {
		JsonBuddyModel model = switch (heldItem) {
			case SWORD -> swordModel;
			case TRIDENT -> tridentModel;
			case NONE -> null;
		};
		if (model == null) {
			return;
		}

		poseStack.pushPose();
		BuddyRenderProfile.applyHeldItemTransform(poseStack, buddy, heldItem, animation);
		model.render(
			poseStack,
			bufferSource,
			BuddyKind.NONE,
			light,
			alpha,
			BuddyAnimationPose.create(BuddyKind.NONE, animation.ageTicks(), 0.0F, 0.0F, 0.0F)
		);
		poseStack.popPose();
	}

	private static void ensureLoaded() {
		if (loaded) {
			return;
		}

		loaded = true;
		// Reads every JSON model through the client's current resource manager, so this must first
		// run once the client instance exists.
		var resources = Minecraft.getInstance().getResourceManager();
		for (BuddyKind buddy : BuddyKind.values()) {
			if (buddy.isSelectableBody()) {
				BODY_MODELS.put(buddy, JsonBuddyModel.load(resources, buddy.modelName()));
			}
		}
		hatModel = JsonBuddyModel.load(resources, BuddyHeadwear.HAT.modelName());
		capModel = JsonBuddyModel.load(resources, BuddyHeadwear.CAP.modelName());
		crownModel = JsonBuddyModel.load(resources, BuddyHeadwear.CROWN.modelName());
		swordModel = JsonBuddyModel.load(resources, BuddyHeldItem.SWORD.modelName());
		tridentModel = JsonBuddyModel.load(resources, BuddyHeldItem.TRIDENT.modelName());
	}

	private record JsonBuddyModel(List<ModelElement> elements, Map<String, Identifier> textures) {
		/**
		 * Reads buddy_models/<name>.json through BestBuddys.id. Any I/O or runtime error while
		 * reading, parsing or resolving textures is logged and turns into a null model instead of
		 * reaching the render call, so a bad face name or a missing rotation axis disables the
		 * whole model.
		 */
		static JsonBuddyModel load(ResourceManager resources, String name) {
			Identifier id = BestBuddys.id("buddy_models/" + name + ".json");
			try (var reader = resources.openAsReader(id)) {
				JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
				Map<String, String> rawTextures = readTextureAliases(json);
				List<ModelElement> elements = new ArrayList<>();
				for (JsonElement element : json.getAsJsonArray("elements")) {
					elements.add(ModelElement.fromJson(element.getAsJsonObject()));
				}
				return new JsonBuddyModel(elements, resolveTextures(rawTextures));
			} catch (IOException | RuntimeException exception) {
				BestBuddys.LOGGER.warn("Could not load Best Buddys model '{}'.", name, exception);
				return null;
			}
		}

		/**
		 * Selectable bodies are drawn in BODY_RENDER_ORDER passes: each pass pushes the pose,
		 * applies that group's part transform and draws only the elements whose name maps to that
		 * group. Each group that catGroup, golemGroup and duckGroup can return appears in the
		 * order, so every body element is drawn exactly once.
		 */
		void render(PoseStack poseStack, MultiBufferSource bufferSource, BuddyKind buddy, int light, int alpha, BuddyAnimationPose animation) {
			if (!buddy.isSelectableBody()) {
				for (ModelElement element : elements) {
					element.render(poseStack, bufferSource, textures, light, alpha);
				}
				return;
			}

			for (BuddyPartGroup group : BODY_RENDER_ORDER) {
				poseStack.pushPose();
				BuddyRenderProfile.applyPartTransform(poseStack, buddy, group, animation);
				for (ModelElement element : elements) {
					if (element.group(buddy) == group) {
						element.render(poseStack, bufferSource, textures, light, alpha);
					}
				}
				poseStack.popPose();
			}
		}

		/**
		 * Returns an empty map when "textures" is absent or not an object; a non-string value
		 * throws and fails the load.
		 */
		private static Map<String, String> readTextureAliases(JsonObject json) {
			Map<String, String> textures = new HashMap<>();
			if (!json.has("textures") || !json.get("textures").isJsonObject()) {
				return textures;
			}

			JsonObject textureJson = json.getAsJsonObject("textures");
			for (Map.Entry<String, JsonElement> entry : textureJson.entrySet()) {
				textures.put(entry.getKey(), entry.getValue().getAsString());
			}
			return textures;
		}

		/**
		 * Resolves each alias key to a final identifier up front, so rendering only needs a map
		 * lookup per face.
		 */
		private static Map<String, Identifier> resolveTextures(Map<String, String> rawTextures) {
			Map<String, Identifier> textures = new HashMap<>();
			for (String key : rawTextures.keySet()) {
				textures.put(key, resolveTexture(rawTextures, key, 0));
			}
			return textures;
		}

		/**
		 * Follows "#" references between keys, giving up after depth 8 so cyclic aliases end.
		 * Example: {"body": "#skin", "skin": "entity/buddy/duck"} resolves body through skin to
		 * best-buddys:textures/entity/buddy/duck.png; {"a": "#b", "b": "#a"} falls back to a
		 * placeholder. Blank values and references to absent keys also fall back, using the key
		 * being resolved.
		 */
		private static Identifier resolveTexture(Map<String, String> rawTextures, String key, int depth) {
			if (depth > 8) {
				return placeholderTexture(key);
			}

			String value = rawTextures.get(key);
			if (value == null || value.isBlank()) {
				return placeholderTexture(key);
			}
			if (value.startsWith("#")) {
				String referenced = value.substring(1);
				if (!rawTextures.containsKey(referenced)) {
					return placeholderTexture(key);
				}
				return resolveTexture(rawTextures, referenced, depth + 1);
			}
			return textureId(value);
		}

		/**
		 * Faces whose key was never declared in "textures" get the placeholder chosen for that key
		 * name.
		 */
		private static Identifier textureFor(Map<String, Identifier> textures, String key) {
			Identifier texture = textures.get(key);
			return texture == null ? placeholderTexture(key) : texture;
		}

		/**
		 * Accepts file-system-style paths, assets/ paths and namespace:path strings and turns each
		 * into a texture identifier. Example: "assets/best-buddys/textures/entity/buddy/duck.png"
		 * gives namespace best-buddys and path textures/entity/buddy/duck.png. A bare
		 * "block/stone" stays in minecraft and becomes textures/block/stone.png.
		 */
		private static Identifier textureId(String value) {
			if (value == null || value.isBlank()) {
				return placeholderTexture("placeholder");
			}

			String normalized = value.replace('\\', '/').trim();
			int sourceIndex = normalized.indexOf("src/main/resources/");
			if (sourceIndex >= 0) {
				normalized = normalized.substring(sourceIndex + "src/main/resources/".length());
			}

			String namespace = "minecraft";
			String path = normalized;
			if (path.startsWith("assets/")) {
				String afterAssets = path.substring("assets/".length());
				int slash = afterAssets.indexOf('/');
				if (slash > 0) {
					namespace = afterAssets.substring(0, slash);
					path = afterAssets.substring(slash + 1);
				}
			}
			// A colon in the full string wins over the assets/ split, since it is checked against
			// normalized rather than path.
			int colon = normalized.indexOf(':');
			if (colon >= 0) {
				namespace = normalized.substring(0, colon);
				path = normalized.substring(colon + 1);
			}

			// This namespace is redirected to best-buddys, with entity/duck/ textures moved to
			// entity/buddy/.
			if ("mokati".equals(namespace)) {
				namespace = "best-buddys";
				path = path.replace("entity/duck/", "entity/buddy/");
			}
			while (path.startsWith("../")) {
				path = path.substring("../".length());
			}
			while (path.startsWith("./")) {
				path = path.substring("./".length());
			}
			// Buddy texture folders always belong to best-buddys, whatever namespace the string
			// gave.
			if (path.startsWith("entity/buddy/") || path.startsWith("textures/entity/buddy/")) {
				namespace = "best-buddys";
			}
			if (!path.startsWith("textures/")) {
				path = "textures/" + path;
			}
			if (!path.endsWith(".png")) {
				path += ".png";
			}
			return Identifier.fromNamespaceAndPath(namespace, path);
		}

		/**
		 * Maps known texture keys, case-insensitively, to bundled textures under
		 * textures/entity/buddy/. Example: "golem_stone" and "stone" give iron.png, "crystal"
		 * gives amethyst.png, "fur" gives fabric.png, and an unknown or blank key gives
		 * placeholder.png.
		 */
		private static Identifier placeholderTexture(String key) {
			String safeKey = key == null || key.isBlank()
				? "placeholder"
				: key.toLowerCase(Locale.ROOT);
			String textureName = switch (safeKey) {
				case "body", "beak", "eye", "wood", "iron", "metal", "trident", "vine", "golem_stone", "stone", "gold", "face", "golem_face", "crystal" -> switch (safeKey) {
					case "golem_face" -> "face";
					case "golem_stone" -> "iron";
					case "stone" -> "iron";
					case "crystal" -> "amethyst";
					default -> safeKey;
				};
				case "fur", "cat", "texture" -> "fabric";
				default -> "placeholder";
			};
			return BestBuddys.id("textures/entity/buddy/" + textureName + ".png");
		}
	}

	private record ModelElement(String name, float[] from, float[] to, ElementRotation rotation, Map<FaceDirection, ModelFace> faces) {
		/**
		 * A face name that is not a FaceDirection throws from valueOf and fails the whole model.
		 * An element with no faces gets all six faces with the placeholder texture and full UVs;
		 * missing or wrongly sized "from"/"to" fall back to the full 0–16 cube.
		 */
		static ModelElement fromJson(JsonObject json) {
			Map<FaceDirection, ModelFace> faces = new EnumMap<>(FaceDirection.class);
			if (json.has("faces") && json.get("faces").isJsonObject()) {
				JsonObject faceJson = json.getAsJsonObject("faces");
				for (Map.Entry<String, JsonElement> entry : faceJson.entrySet()) {
					faces.put(FaceDirection.fromName(entry.getKey()), ModelFace.fromJson(entry.getValue().getAsJsonObject()));
				}
			}
			if (faces.isEmpty()) {
				for (FaceDirection direction : FaceDirection.values()) {
					faces.put(direction, ModelFace.generated());
				}
			}

			return new ModelElement(
				json.has("name") ? json.get("name").getAsString() : "",
				vector(json.getAsJsonArray("from"), 3, new float[]{0.0f, 0.0f, 0.0f}),
				vector(json.getAsJsonArray("to"), 3, new float[]{16.0f, 16.0f, 16.0f}),
				json.has("rotation") ? ElementRotation.fromJson(json.getAsJsonObject("rotation")) : null,
				faces
			);
		}

		/**
		 * Assigns an element to a body part by substring matches on its lower-cased name, so the
		 * order of checks decides ties. Non-body models get ACCESSORY.
		 */
		BuddyPartGroup group(BuddyKind buddy) {
			if (!buddy.isSelectableBody()) {
				return BuddyPartGroup.ACCESSORY;
			}

			String lowerName = name.toLowerCase(Locale.ROOT);
			if (BuddyRenderProfile.isCat(buddy)) {
				return catGroup(lowerName);
			}
			if (buddy.isGolem()) {
				return golemGroup(lowerName);
			}
			return duckGroup(lowerName);
		}

		private static BuddyPartGroup catGroup(String lowerName) {
			// "head", "snout", "ear" and "eye" are tested before any leg or tail name, so a name
			// containing both goes to HEAD.
			if (lowerName.contains("head") || lowerName.contains("snout") || lowerName.contains("ear") || lowerName.contains("eye")) {
				return BuddyPartGroup.HEAD;
			}
			if (lowerName.contains("tail")) {
				return BuddyPartGroup.TAIL;
			}
			if (lowerName.contains("leg_front_left")) {
				return BuddyPartGroup.LEFT_FRONT_LEG;
			}
			if (lowerName.contains("leg_front_right")) {
				return BuddyPartGroup.RIGHT_FRONT_LEG;
			}
			if (lowerName.contains("leg_back_left")) {
				return BuddyPartGroup.LEFT_BACK_LEG;
			}
			if (lowerName.contains("leg_back_right")) {
				return BuddyPartGroup.RIGHT_BACK_LEG;
			}
			return BuddyPartGroup.BODY;
		}

		private static BuddyPartGroup golemGroup(String lowerName) {
			if (lowerName.contains("head") || lowerName.contains("nose") || lowerName.contains("brow") || lowerName.contains("eyebrow") || lowerName.contains("jaw")) {
				return BuddyPartGroup.HEAD;
			}
			// Shoulder crystals are tested before the generic "crystal" check so they move with
			// the arms rather than the CRYSTAL group.
			if (lowerName.contains("shoulder_crystal_left")) {
				return BuddyPartGroup.LEFT_ARM;
			}
			if (lowerName.contains("shoulder_crystal_right")) {
				return BuddyPartGroup.RIGHT_ARM;
			}
			if (lowerName.contains("back_crystal") || lowerName.contains("crystal")) {
				return BuddyPartGroup.CRYSTAL;
			}
			if (lowerName.contains("right_arm") || lowerName.contains("right_hand") || lowerName.contains("right_shoulder")) {
				return BuddyPartGroup.RIGHT_ARM;
			}
			if (lowerName.contains("left_arm") || lowerName.contains("left_hand") || lowerName.contains("left_shoulder")) {
				return BuddyPartGroup.LEFT_ARM;
			}
			if (lowerName.contains("right_leg") || lowerName.contains("right_foot")) {
				return BuddyPartGroup.RIGHT_LEG;
			}
			if (lowerName.contains("left_leg") || lowerName.contains("left_foot")) {
				return BuddyPartGroup.LEFT_LEG;
			}
			// Specific vine names are tied to limbs before the generic "vine" check; for example
			// "vine_wrap_right" goes to RIGHT_ARM.
			if (lowerName.contains("vine_wrap")) {
				return BuddyPartGroup.RIGHT_ARM;
			}
			if (lowerName.contains("vine_arm")) {
				return BuddyPartGroup.LEFT_ARM;
			}
			if (lowerName.contains("vine_leg")) {
				return BuddyPartGroup.RIGHT_LEG;
			}
			if (lowerName.contains("vine")) {
				return BuddyPartGroup.VINE;
			}
			return BuddyPartGroup.BODY;
		}

		private static BuddyPartGroup duckGroup(String lowerName) {
			// Names with both a head word and a side, such as "left_eye", go to HEAD because this
			// check runs first.
			if (lowerName.contains("head") || lowerName.contains("beak") || lowerName.contains("eye")) {
				return BuddyPartGroup.HEAD;
			}
			if (lowerName.contains("left_wing")) {
				return BuddyPartGroup.LEFT_WING;
			}
			if (lowerName.contains("right_wing")) {
				return BuddyPartGroup.RIGHT_WING;
			}
			if (lowerName.contains("tail")) {
				return BuddyPartGroup.TAIL;
			}
			if (lowerName.contains("left_leg") || lowerName.contains("left_foot")) {
				return BuddyPartGroup.LEFT_LEG;
			}
			if (lowerName.contains("right_leg") || lowerName.contains("right_foot")) {
				return BuddyPartGroup.RIGHT_LEG;
			}
			return BuddyPartGroup.BODY;
		}

		/**
		 * Each face picks its own texture, using the translucent render type only when alpha is
		 * below 255 and cutout otherwise. UVs are 0–16 pixels divided into 0–1; for uv [0, 0, 16,
		 * 16] the four vertices get (0,0), (0,1), (1,1), (1,0), matching the corner order from
		 * verticesFor.
		 */
		void render(PoseStack poseStack, MultiBufferSource bufferSource, Map<String, Identifier> textures, int light, int alpha) {
			poseStack.pushPose();
			for (Map.Entry<FaceDirection, ModelFace> entry : faces.entrySet()) {
				FaceDirection direction = entry.getKey();
				ModelFace face = entry.getValue();
				Identifier texture = JsonBuddyModel.textureFor(textures, face.textureKey());
				VertexConsumer consumer = bufferSource.getBuffer(alpha < 255 ? RenderTypes.entityTranslucent(texture) : RenderTypes.entityCutout(texture));
				Vector3f[] vertices = verticesFor(direction);
				float[] uv = face.uv();

				vertex(consumer, poseStack.last(), vertices[0], uv[0] / 16.0f, uv[1] / 16.0f, direction, light, alpha);
				vertex(consumer, poseStack.last(), vertices[1], uv[0] / 16.0f, uv[3] / 16.0f, direction, light, alpha);
				vertex(consumer, poseStack.last(), vertices[2], uv[2] / 16.0f, uv[3] / 16.0f, direction, light, alpha);
				vertex(consumer, poseStack.last(), vertices[3], uv[2] / 16.0f, uv[1] / 16.0f, direction, light, alpha);
			}
			poseStack.popPose();
		}

		/**
		 * Returns the four corners of one face, starting at the corner that takes the face's first
		 * U and V and running in the same order render assigns UVs. Corners are converted to model
		 * space and rotated before the pose is applied.
		 */
		private Vector3f[] verticesFor(FaceDirection direction) {
			float minX = from[0];
			float minY = from[1];
			float minZ = from[2];
			float maxX = to[0];
			float maxY = to[1];
			float maxZ = to[2];
			return switch (direction) {
				case NORTH -> transformed(maxX, maxY, minZ, maxX, minY, minZ, minX, minY, minZ, minX, maxY, minZ);
				case SOUTH -> transformed(minX, maxY, maxZ, minX, minY, maxZ, maxX, minY, maxZ, maxX, maxY, maxZ);
				case EAST -> transformed(maxX, maxY, maxZ, maxX, minY, maxZ, maxX, minY, minZ, maxX, maxY, minZ);
				case WEST -> transformed(minX, maxY, minZ, minX, minY, minZ, minX, minY, maxZ, minX, maxY, maxZ);
				case UP -> transformed(minX, maxY, minZ, minX, maxY, maxZ, maxX, maxY, maxZ, maxX, maxY, minZ);
				case DOWN -> transformed(minX, minY, maxZ, minX, minY, minZ, maxX, minY, minZ, maxX, minY, maxZ);
			};
		}

		/**
		 * Reads the varargs as four consecutive x, y, z triples.
		 */
		private Vector3f[] transformed(float... coordinates) {
			Vector3f[] vertices = new Vector3f[4];
			for (int index = 0; index < vertices.length; index++) {
				vertices[index] = transform(coordinates[index * 3], coordinates[index * 3 + 1], coordinates[index * 3 + 2]);
			}
			return vertices;
		}

		private Vector3f transform(float x, float y, float z) {
			Vector3f point = toModelSpace(x, y, z);
			if (rotation != null) {
				rotation.apply(point);
			}
			return point;
		}
	}

	/**
	 * The texture key is stored without its leading "#", so it matches the keys of the resolved
	 * texture map; a face with no texture uses key "placeholder".
	 */
	private record ModelFace(String textureKey, float[] uv) {
		static ModelFace fromJson(JsonObject json) {
			String texture = json.has("texture") ? json.get("texture").getAsString() : "#placeholder";
			float[] uv = json.has("uv")
				? vector(json.getAsJsonArray("uv"), 4, new float[]{0.0f, 0.0f, 16.0f, 16.0f})
				: new float[]{0.0f, 0.0f, 16.0f, 16.0f};
			return new ModelFace(texture.startsWith("#") ? texture.substring(1) : texture, uv);
		}

		static ModelFace generated() {
			return new ModelFace("placeholder", new float[]{0.0f, 0.0f, 16.0f, 16.0f});
		}
	}

	private record ElementRotation(Vector3f origin, String axis, float angle) {
		/**
		 * The origin is converted to model space with the same mapping as the vertices, so
		 * rotation happens in block units. Missing "axis" or "angle" throws and fails the model
		 * load.
		 */
		static ElementRotation fromJson(JsonObject json) {
			return new ElementRotation(
				toModelSpace(vector(json.getAsJsonArray("origin"), 3, new float[]{8.0f, 8.0f, 8.0f})),
				json.get("axis").getAsString(),
				json.get("angle").getAsFloat()
			);
		}

		/**
		 * Rotates the point in place about origin by angle degrees. Example: axis "y", angle 90,
		 * offset (1, 0, 0) from the origin becomes (0, 0, -1). Any axis other than "x", "y" or "z"
		 * leaves the point unchanged.
		 */
		void apply(Vector3f point) {
			float radians = (float) Math.toRadians(angle);
			float sin = (float) Math.sin(radians);
			float cos = (float) Math.cos(radians);
			float x = point.x - origin.x;
			float y = point.y - origin.y;
			float z = point.z - origin.z;

			switch (axis) {
				case "x" -> point.set(origin.x + x, origin.y + y * cos - z * sin, origin.z + y * sin + z * cos);
				case "y" -> point.set(origin.x + x * cos + z * sin, origin.y + y, origin.z - x * sin + z * cos);
				case "z" -> point.set(origin.x + x * cos - y * sin, origin.y + x * sin + y * cos, origin.z + z);
				default -> {
				}
			}
		}
	}

	/**
	 * Bodies are drawn in this order, one pass per group; ACCESSORY and ITEM are never returned
	 * for body elements, so their passes draw nothing.
	 */
	private static final BuddyPartGroup[] BODY_RENDER_ORDER = {
		BuddyPartGroup.BODY,
		BuddyPartGroup.VINE,
		BuddyPartGroup.LEFT_LEG,
		BuddyPartGroup.RIGHT_LEG,
		BuddyPartGroup.LEFT_FRONT_LEG,
		BuddyPartGroup.RIGHT_FRONT_LEG,
		BuddyPartGroup.LEFT_BACK_LEG,
		BuddyPartGroup.RIGHT_BACK_LEG,
		BuddyPartGroup.LEFT_ARM,
		BuddyPartGroup.RIGHT_ARM,
		BuddyPartGroup.LEFT_WING,
		BuddyPartGroup.RIGHT_WING,
		BuddyPartGroup.TAIL,
		BuddyPartGroup.CRYSTAL,
		BuddyPartGroup.HEAD,
		BuddyPartGroup.ACCESSORY,
		BuddyPartGroup.ITEM
	};

	private enum FaceDirection {
		/**
		 * Each constant carries the unit outward normal of its face, sent with every vertex.
		 */
		NORTH(0.0f, 0.0f, -1.0f),
		SOUTH(0.0f, 0.0f, 1.0f),
		EAST(1.0f, 0.0f, 0.0f),
		WEST(-1.0f, 0.0f, 0.0f),
		UP(0.0f, 1.0f, 0.0f),
		DOWN(0.0f, -1.0f, 0.0f);

		final float normalX;
		final float normalY;
		final float normalZ;

		FaceDirection(float normalX, float normalY, float normalZ) {
			this.normalX = normalX;
			this.normalY = normalY;
			this.normalZ = normalZ;
		}

		/**
		 * Matches JSON face names case-insensitively, such as "north" to NORTH; any other name
		 * throws.
		 */
		static FaceDirection fromName(String name) {
			return valueOf(name.toUpperCase(Locale.ROOT));
		}
	}

	/**
	 * Returns the caller's fallback when the array is absent or not exactly expectedSize long; a
	 * non-numeric entry throws during the load.
	 */
	private static float[] vector(JsonArray array, int expectedSize, float[] fallback) {
		if (array == null || array.size() != expectedSize) {
			return fallback;
		}

		float[] values = new float[array.size()];
		for (int index = 0; index < array.size(); index++) {
			values[index] = array.get(index).getAsFloat();
		}
		return values;
	}

	/**
	 * Example: (0, 0, 0) becomes (-0.5, 0, -0.5) and (16, 16, 16) becomes (0.5, 1, 0.5), so a full
	 * cube sits centered on x and z with its base at y 0.
	 */
	private static Vector3f toModelSpace(float[] coordinates) {
		return toModelSpace(coordinates[0], coordinates[1], coordinates[2]);
	}

	// Converts 0-16 model pixel coordinates to block units, centered on x and z.
	private static Vector3f toModelSpace(float x, float y, float z) {
		return new Vector3f((x - 8.0f) / 16.0f, y / 16.0f, (z - 8.0f) / 16.0f);
	}

	/**
	 * Writes one vertex in white with the given alpha and no overlay; the normal goes through the
	 * pose so it follows the current rotation.
	 */
	private static void vertex(VertexConsumer consumer, PoseStack.Pose pose, Vector3f position, float u, float v, FaceDirection direction, int light, int alpha) {
		consumer
			.addVertex(pose, position.x, position.y, position.z)
			.setColor(255, 255, 255, alpha)
			.setUv(u, v)
			.setOverlay(OverlayTexture.NO_OVERLAY)
			.setLight(light)
			.setNormal(pose, direction.normalX, direction.normalY, direction.normalZ);
	}
}
