/*
 * The four states an iterator that computes its elements lazily can be in between calls.
 */
package collections;

/**
 * States of an {@link AbstractIterator}: an element waits (Ready), none computed yet (NotReady),
 * exhausted (Done), or computeNext set neither (Failed).
 */
enum ComputationState {
    Ready,
    NotReady,
    Done,
    Failed
}
