// Stand-in for Minecraft's Cat.
package net.minecraft.world.entity.animal.feline;

import net.minecraft.world.entity.*;
import net.minecraft.world.level.*;

public class Cat extends TamableAnimal {
    public Cat(Level level) { super("cat", level, 0.7F); }
}
