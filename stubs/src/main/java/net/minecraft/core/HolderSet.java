// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Unlike the game's interface, this is a class. Its membership test also accepts any holder that
 * has the same key as a member.
 */
public class HolderSet<T> implements Iterable<Holder<T>> {
    private final List<Holder<T>> contents;

    protected HolderSet(List<Holder<T>> contents) {
        this.contents = List.copyOf(contents);
    }

    public static <T> HolderSet<T> m_205800_(List<? extends Holder<T>> holders) {
        return new HolderSet<>(new ArrayList<>(holders));
    }

    public boolean m_203333_(Holder<T> holder) {
        for (Holder<T> own : contents) {
            if (own == holder || own.equals(holder)) {
                return true;
            }
            if (own.m_203543_().isPresent() && own.m_203543_().equals(holder.m_203543_())) {
                return true;
            }
        }
        return false;
    }

    public int m_203632_() {
        return contents.size();
    }

    @Override
    public Iterator<Holder<T>> iterator() {
        return contents.iterator();
    }
}
