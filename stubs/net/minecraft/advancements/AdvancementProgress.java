// Stand-in for Minecraft's AdvancementProgress.
package net.minecraft.advancements;

import java.util.*;

public class AdvancementProgress {
    private final List<String> remaining;
    public AdvancementProgress(List<String> criteria) { this.remaining = new ArrayList<>(criteria); }
    public Iterable<String> getRemainingCriteria() { return List.copyOf(remaining); }
    public boolean grantProgress(String criterion) { return remaining.remove(criterion); }
    public boolean isDone() { return remaining.isEmpty(); }
}
