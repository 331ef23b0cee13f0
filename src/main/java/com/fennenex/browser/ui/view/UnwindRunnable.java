package com.fennenex.browser.ui.view;

/**
 * Posted after a drag leaves a cell: if no cell was entered since, the shuffled cells go back.
 */
class UnwindRunnable implements Runnable {

    private final DragHandler dragHandler;

    UnwindRunnable(DragHandler dragHandler) {
        this.dragHandler = dragHandler;
    }

    @Override
    public void run() {
        QuickStartContainer container = dragHandler.container;
        if (container.maybeUnwinding) {
            container.unwindAnimations();
            container.maybeUnwinding = false;
        }
    }
}
