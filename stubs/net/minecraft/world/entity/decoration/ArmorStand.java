// Stand-in for Minecraft's ArmorStand. It implements ArmorStandEntityAccessor itself: that is what Mixin adds to it at load time.
package net.minecraft.world.entity.decoration;

import com.example.mixin.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.*;

public class ArmorStand extends LivingEntity implements ArmorStandEntityAccessor {
    public ArmorStand(Level level, double x, double y, double z) {
        super("armor_stand", level, 1.975F);
        setPos(x, y, z);
    }

    private void setMarker(boolean marker) { flag("marker", marker); }

    @Override
    public void femboyMacine$setMarker(boolean marker) { setMarker(marker); }
}
