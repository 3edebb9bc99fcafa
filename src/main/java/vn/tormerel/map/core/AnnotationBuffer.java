/*
 * Holds a list of annotations, two lists of annotation ids and a set of int and float settings,
 * each in a plain mutable field. No value is checked or derived here: each setter stores its
 * argument as given, and each list getter returns the backing list itself. A caller that changes a
 * returned list therefore changes this buffer's contents.
 */
package vn.tormerel.map.core;

import java.util.ArrayList;
import java.util.List;

import vn.tormerel.map.annotations.Annotation;

/**
 * @hide
 */
class AnnotationBuffer {

    /**
     * Keeps insertion order and accepts duplicates, because addAnnotation appends without
     * checking.
     */
    private final List<Annotation> annotations = new ArrayList<>();
    /**
     * Stores ids as boxed Long values, and the same id can appear more than once because
     * addHiddenId appends without a lookup.
     */
    private final List<Long> hiddenIds = new ArrayList<>();
    private final List<Long> pendingIds = new ArrayList<>();
    private int rowCount;
    private int columnCount;
    private int itemCount;
    private int spacing;
    private int padding;
    private float scale;
    private float alpha;

    public void addAnnotation(Annotation annotation) {
        annotations.add(annotation);
    }

    public void addPendingId(long id) {
        pendingIds.add(id);
    }

    public void addHiddenId(long id) {
        hiddenIds.add(id);
    }

    /**
     * Empties only the annotation list; the pending and hidden id lists keep their entries until
     * their own clear methods run.
     */
    public void clearAnnotations() {
        annotations.clear();
    }

    public void clearPendingIds() {
        pendingIds.clear();
    }

    public void clearHiddenIds() {
        hiddenIds.clear();
    }

    public int getRowCount() {
        return rowCount;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public int getItemCount() {
        return itemCount;
    }

    /**
     * Returns the live list rather than a copy, so adding to or clearing the result goes straight
     * into this buffer.
     */
    public List<Annotation> getAnnotations() {
        return annotations;
    }

    public int getSpacing() {
        return spacing;
    }

    public int getPadding() {
        return padding;
    }

    public List<Long> getPendingIds() {
        return pendingIds;
    }

    public float getScale() {
        return scale;
    }

    public List<Long> getHiddenIds() {
        return hiddenIds;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }
}
