// Stand-in for Forge 1.20.1: posted at each stage of drawing the level.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraftforge.eventbus.api.Event;

public class RenderLevelStageEvent extends Event {
    private final Stage stage;
    private final PoseStack pose;

    public RenderLevelStageEvent(Stage stage, PoseStack pose) { this.stage = stage; this.pose = pose; }
    public Stage getStage() { return stage; }
    public PoseStack getPoseStack() { return pose; }

    /**
     * Only AFTER_ENTITIES exists here, unlike Forge's many stages.
     */
    public static class Stage { public static final Stage AFTER_ENTITIES = new Stage(); }
}
