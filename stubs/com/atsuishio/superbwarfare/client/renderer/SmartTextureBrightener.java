// Stand-in for Superb Warfare: names the thermal-imaging copy of a texture.
package com.atsuishio.superbwarfare.client.renderer;

import net.minecraft.resources.*;

public class SmartTextureBrightener {
    public static ResourceLocation getSmartBrightenedTexture(ResourceLocation texture, float factor) { return TextureBrightnessHandler.derive(texture, "smart", factor); }
}
