// Stand-in for Minecraft 1.20.1: an entity kind that builds entities through its factory.
package net.minecraft.world.entity;

import net.minecraft.world.entity.animal.*;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public interface EntityFactory<T extends Entity> { T create(EntityType<T> type, Level level); }
    public static final EntityType<Zombie> f_20501_ = new EntityType<>(Zombie::new, 0.6f, 1.95f);
    public static final EntityType<Cow> f_20557_ = new EntityType<>(Cow::new, 0.9f, 1.4f);
    public static final EntityType<Villager> f_20492_ = new EntityType<>(Villager::new, 0.6f, 1.95f);
    public static final EntityType<SnowGolem> f_20528_ = new EntityType<>(SnowGolem::new, 0.7f, 1.9f);
    public static final EntityType<Snowball> SNOWBALL = new EntityType<>(Snowball::new, 0.25f, 0.25f);
    public static final EntityType<Player> PLAYER = new EntityType<>((t, l) -> new Player(l, "Player"), 0.6f, 1.8f);
    private final EntityFactory<T> factory;
    final float width, height;

    private EntityType(EntityFactory<T> factory, float width, float height) { this.factory = factory; this.width = width; this.height = height; }
    public T create(Level level) { return factory.create(this, level); }
    public T m_20615_(Level level) { return create(level); }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private float width = 0.6f, height = 1.8f;

        private Builder(EntityFactory<T> factory) { this.factory = factory; }
        /**
         * The category is ignored here; Minecraft's builder keeps it as the built type's spawn
         * category.
         */
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory); }
        public Builder<T> m_20699_(float width, float height) { this.width = width; this.height = height; return this; }
        public EntityType<T> m_20712_(String id) { return new EntityType<>(factory, width, height); }
    }
}
