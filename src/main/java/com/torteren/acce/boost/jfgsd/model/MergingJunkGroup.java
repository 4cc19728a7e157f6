/*
 * JunkGroup that merges incoming items so the same junk is listed once, and keeps running totals
 * in a JunkStats stored as its own data. Each child's data must be a JunkItem. addJunk looks for a
 * match by type, path, label or package. addGroup nests app entries as JunkEntry rows under one
 * JunkSubGroup per package. getSelectedSize and getTotalSize recompute their sums from the
 * top-level junks on each call.
 */
package com.torteren.acce.boost.jfgsd.model;

import android.text.TextUtils;

import java.util.List;

public final class MergingJunkGroup extends JunkGroup {

    public boolean sorted;

    // Merges the junk into a matching entry when there is one, otherwise appends it
    @Override
    public final void addJunk(BaseJunk junk) {
        // result becomes true at the first match, and a matched junk is never appended. Only the
        // type-5 and count-4 branches fold the incoming size into the match.
        boolean result = false;
        for (BaseJunk j : junks) {
            // Type 1 matches only when both paths are non-empty and equal. The incoming size is
            // dropped, so the earlier entry's size stands.
            if (((JunkItem) junk.getData()).type == 1) {
                boolean samePath = (TextUtils.isEmpty(((JunkItem) j.getData()).path)
                        || TextUtils.isEmpty(((JunkItem) junk.getData()).path)) ? false
                        : ((JunkItem) j.getData()).path.equals(((JunkItem) junk.getData()).path);
                if (samePath) {
                    result = true;
                    break;
                }
            } else if (((JunkItem) junk.getData()).type == 5) {
                // A type-5 junk with an empty path or no label, or an existing entry without a
                // label, is skipped. Such a junk finds no match and gets appended.
                if (TextUtils.isEmpty(((JunkItem) junk.getData()).path)
                        || ((JunkItem) junk.getData()).label == null || ((JunkItem) j.getData()).label == null) {
                    continue;
                }
                // A label match must be a PackageListJunk, or the cast throws. Each distinct path
                // is counted once. Example: an entry of size 10 with no names, plus incoming path
                // b of size 5, becomes size 15 with names [b]; a second b adds nothing.
                PackageListJunk entry = ((JunkItem) j.getData()).label.equals(((JunkItem) junk.getData()).label)
                        ? (PackageListJunk) j : null;
                if (entry != null) {
                    List names = entry.getNames();
                    if (!names.contains(((JunkItem) junk.getData()).path)) {
                        ((JunkItem) entry.getData()).size += ((JunkItem) junk.getData()).size;
                        ((JunkStats) getData()).totalSize += ((JunkItem) junk.getData()).size;
                        names.add(((JunkItem) junk.getData()).path);
                    }
                    result = true;
                    break;
                }
            } else if (((JunkItem) junk.getData()).packageName != null) {
                // Any existing item with the same packageName is a match whatever its type, and
                // the incoming size is not added.
                if (!((JunkItem) junk.getData()).packageName.equals(((JunkItem) j.getData()).packageName)) {
                    continue;
                }
                result = true;
                break;
            } else {
                // Fallback matching by label. A labelled match always stops the search, even when
                // nothing is merged.
                if (((JunkItem) junk.getData()).label == null
                        || !((JunkItem) junk.getData()).label.equals(((JunkItem) j.getData()).label)) {
                    continue;
                }
                // For count-4 entries, sizes merge only when the incoming packageNames add a name
                // the entry lacks. Example: {p1} of size 8 plus {p2} of size 3 gives size 11 and
                // totalSize grows by 3, but a second {p2} adds nothing.
                if (((JunkItem) j.getData()).count == 4) {
                    if (((JunkItem) junk.getData()).packageNames != null
                            && !((JunkItem) j.getData()).packageNames.containsAll(((JunkItem) junk.getData()).packageNames)) {
                        ((JunkItem) j.getData()).packageNames.addAll(((JunkItem) junk.getData()).packageNames);
                        ((JunkStats) getData()).totalSize += ((JunkItem) junk.getData()).size;
                        ((JunkItem) j.getData()).size += ((JunkItem) junk.getData()).size;
                    }
                }
                result = true;
                break;
            }
        }
        // An unmatched junk is counted into totalSize and appended through JunkGroup's plain
        // addJunk.
        if (!result) {
            ((JunkStats) getData()).totalSize += ((JunkItem) junk.getData()).size;
            super.addJunk(junk);
        }
    }

    @Override
    public final void addJunkAt(final BaseJunk junk, final int index) {
        ((JunkStats) getData()).totalSize += ((JunkItem) junk.getData()).size;
        // No matching is done here: the size is always counted and the item is inserted at index.
        super.addJunkAt(junk, index);
    }

    public final void addGroup(JunkSubGroup group) {
        JunkItem junk = (JunkItem) group.getData();
        // A count-1 item may occupy only slot 0. A second one, while slot 0 already holds a
        // count-1 item, is dropped without counting its size.
        if (((JunkItem) group.getData()).count == 1) {
            boolean addFirst = true;
            if (junks.size() > 0
                    && ((JunkItem) junks.get(0).getData()).count == 1) {
                addFirst = false;
            }
            if (addFirst) {
                ((JunkStats) getData()).totalSize += junk.size;
                // super.addJunkAt bypasses this class's override, which is why the size was added
                // just above.
                super.addJunkAt(group, 0);
            }
        } else {
            JunkEntry entry = new JunkEntry();
            entry.icon = junk.thumbnail;
            entry.isChild = true;
            entry.size = junk.size;
            // The item's system flag becomes checked. Its deletable flag decides whether the entry
            // groups sub-packages under the summary tag.
            entry.checked = junk.system;
            entry.hasSubItems = junk.deletable;
            if (entry.hasSubItems) {
                entry.initSubPackages();
                entry.tag = junk.summary;
            }
            // appName wins over label when it is non-empty.
            if (TextUtils.isEmpty(junk.appName)) {
                entry.label = junk.label;
            } else {
                entry.label = junk.appName;
            }
            entry.packageName = junk.path;
            // Looks for an existing sub-group whose item isSamePackage as the incoming one. Only
            // the first such sub-group is used.
            for (int i = 0; i < junks.size(); i++) {
                if (junks.get(i) instanceof JunkSubGroup) {
                    JunkSubGroup subGroup = (JunkSubGroup) junks.get(i);
                    JunkItem groupJunk = (JunkItem) subGroup.getData();
                    if (groupJunk.isSamePackage(junk)) {
                        boolean contains = false;
                        List children = subGroup.getChildren();
                        for (JunkEntry child : (List<JunkEntry>) children) {
                            if (entry.hasSubItems) {
                                // A sub-item entry merges into the child with the same non-empty
                                // tag. Its path is added to that child's subPackages once, and the
                                // child, the group item and totalSize each grow by the size.
                                if (!TextUtils.isEmpty(child.packageName) && !TextUtils.isEmpty(entry.packageName)
                                        && !TextUtils.isEmpty(entry.tag) && !TextUtils.isEmpty(child.tag)
                                        && entry.tag.equals(child.tag) && child.subPackages != null) {
                                    if (!child.subPackages.contains(entry.packageName)) {
                                        child.subPackages.add(entry.packageName);
                                        ((JunkStats) getData()).totalSize += junk.size;
                                        child.size += junk.size;
                                        groupJunk.size = junk.size + groupJunk.size;
                                    }
                                    contains = true;
                                    break;
                                }
                            } else if ((TextUtils.isEmpty(child.packageName) || entry.packageName == null)
                                    || child.packageName.equals(entry.packageName)) {
                                break;
                            } else if (child == children.get(children.size() - 1)) {
                                contains = true;
                                ((JunkStats) getData()).totalSize += junk.size;
                                groupJunk.size = groupJunk.size + junk.size;
                                subGroup.addItem(entry);
                                break;
                            }
                        }
                        // A sub-item entry with no same-tag child becomes a new child whose own
                        // path is its first sub-package.
                        if (!contains && entry.hasSubItems) {
                            entry.initSubPackages();
                            ((JunkStats) getData()).totalSize += junk.size;
                            groupJunk.size = groupJunk.size + junk.size;
                            entry.subPackages.add(entry.packageName);
                            subGroup.addItem(entry);
                        }
                        // Returns after the first matching sub-group, so the incoming group object
                        // is never added in that case.
                        return;
                    }
                }
            }
            // Without a matching sub-group, the incoming group becomes a new top-level junk with
            // entry as its first child. super.addJunk skips the merge logic of this class.
            if (entry.hasSubItems) {
                entry.initSubPackages();
                ((JunkStats) getData()).totalSize += junk.size;
                entry.subPackages.add(entry.packageName);
            }
            group.addItem(entry);
            super.addJunk(group);
        }
    }

    @Override
    public final void clearJunks() {
        ((JunkStats) getData()).totalSize = 0L;
        ((JunkStats) getData()).selectedSize = 0L;
        super.clearJunks();
    }

    /**
     * Sums the sizes of selected top-level junks on each call. Example: size 10 selected and size
     * 5 unselected give 10.
     */
    public final long getSelectedSize() {
        long size = 0L;
        for (BaseJunk j : junks) {
            if (j.selected) {
                size += ((JunkItem) j.getData()).size;
            }
        }
        return size;
    }

    /**
     * Sums the JunkItem sizes of all top-level junks, including any size folded in by merges.
     */
    public final long getTotalSize() {
        long size = 0L;
        for (BaseJunk j : junks) {
            size += ((JunkItem) j.getData()).size;
        }
        return size;
    }
}
