/*
 * Bus event holding a mutable snapshot of UI state: incognito flags for the tab and the stack,
 * home native page and error page flags, an overview layout flag and an overview state. Code
 * outside this package creates it through the nested Builder, whose defaults are false and null. A
 * setter for each field lets a receiver change an existing snapshot. isImmediate always returns
 * true, and toString writes every field on one line.
 */
package com.fennenex.browser.bus.event;

import com.fennenex.browser.bus.AbstractEvent;

/**
 * Encapsulation of shared state
 */

public final class StateSnapshotEvent extends AbstractEvent {

    /**
     * Fields are not final so the setters below can change them after build.
     */
    private boolean tabIsIncognito;
    private boolean isHomeNativePage;
    private boolean stackIsIncognito;
    /**
     * Null when the builder never received an overview state; toString prints "null" in that case.
     */
    private OverviewState overviewState;
    private boolean isOverviewLayout;
    private boolean isErrorPage;

    /**
     * Use builder to construct state snapshot
     */
    StateSnapshotEvent(boolean isErrorPage, boolean tabIsIncognito, boolean isHomeNativePage, boolean stackIsIncognito,
                       OverviewState type, boolean isOverviewLayout) {
        // The constructor is package-private, so outside code goes through Builder; isErrorPage
        // comes first in its parameter list, unlike the field order.
        this.tabIsIncognito = tabIsIncognito;
        this.isHomeNativePage = isHomeNativePage;
        this.stackIsIncognito = stackIsIncognito;
        this.overviewState = type;
        this.isOverviewLayout = isOverviewLayout;
        this.isErrorPage = isErrorPage;
    }

    /**
     * Setters change this instance in place, so every other holder of the same event sees the
     * change.
     */
    public final void setTabIsIncognito(boolean tabIsIncognito) {
        this.tabIsIncognito = tabIsIncognito;
    }

    public final void setHomeNativePage(boolean homeNativePage) {
        isHomeNativePage = homeNativePage;
    }

    public final void setStackIsIncognito(boolean stackIsIncognito) {
        this.stackIsIncognito = stackIsIncognito;
    }

    public final void setOverviewState(OverviewState overviewState) {
        this.overviewState = overviewState;
    }

    public final void setOverviewLayout(boolean overviewLayout) {
        isOverviewLayout = overviewLayout;
    }

    public final boolean isTabIsIncognito() {
        return tabIsIncognito;
    }

    public final boolean isHomeNativePage() {
        return isHomeNativePage;
    }

    public final boolean isStackIsIncognito() {
        return stackIsIncognito;
    }

    public final OverviewState getOverviewState() {
        return overviewState;
    }

    public final boolean isOverviewLayout() {
        return isOverviewLayout;
    }

    public final boolean isErrorPage() {
        return isErrorPage;
    }


    public final void setErrorPage(boolean errorPage) {
        isErrorPage = errorPage;
    }

    @Override
    public final String toString() {
        // Arguments follow the label order, not the field order: home native page, tab incognito,
        // overview state, stack incognito, overview layout, error page.
        return String.format("isHomeNative page %b: " +
                "    tabIsIncognito %b: " +
                " overViewType %s: " +
                "    stackIsIncog %b: " +
                "   isOverviewLayout %b: " +
                "  isErrorPage %b", isHomeNativePage, tabIsIncognito,
                overviewState != null ? overviewState.toString() : "null",
                stackIsIncognito, isOverviewLayout, isErrorPage);
    }

    @Override
    public final boolean isImmediate() {
        return true;
    }

    /**
     * Possible overview states
     */
    public enum OverviewState {
        /**
         * Each constant carries a display label returned by toString, for example STARTING_HIDE
         * prints as "Starting Hide", while name() still gives the constant name.
         */
        HIDDEN("Hidden"),
        SHOWN("Shown"),
        STARTING_HIDE("Starting Hide"),
        STARTING_SHOW("Starting Show");

        private String name;

        OverviewState(String name) {
            this.name = name;
        }

        @Override
        public final String toString() {
            return name;
        }
    }

    /**
     * Builder to build state snapshot event
     */
    public static class Builder {

        private boolean tabIsIncognito = false;
        /**
         * Only this field and overviewState lack explicit initializers; they still default to
         * false and null.
         */
        private boolean isHomeNativePage;
        private boolean stackIsIncognito = false;
        private OverviewState overviewState;
        private boolean isOverviewLayout = false;
        private boolean isErrorPage = false;

        public Builder() {

        }

        /**
         * build copies the current values into a new event, so one builder can make several events
         * with the same state.
         */
        public StateSnapshotEvent build() {
            return new StateSnapshotEvent(
                    isErrorPage,
                    tabIsIncognito,
                    isHomeNativePage,
                    stackIsIncognito,
                    overviewState,
                    isOverviewLayout);
        }

        /**
         * Each add method sets one field and returns this for chaining; new
         * Builder().addIsErrorPage(true).build() gives isErrorPage true and every other field
         * false or null.
         */
        public Builder addTabIsIncognito(boolean tabIsIncognito) {
            this.tabIsIncognito = tabIsIncognito;
            return this;
        }

        public Builder addHomeNativePage(boolean isHomeNativePage) {
            this.isHomeNativePage = isHomeNativePage;
            return this;
        }

        public Builder addStackIsIncognito(boolean stackIsIncognito) {
            this.stackIsIncognito = stackIsIncognito;
            return this;
        }

        public Builder addOverviewState(OverviewState overviewState) {
            this.overviewState = overviewState;
            return this;
        }

        public Builder addIsErrorPage(boolean isErrorPage) {
            this.isErrorPage = isErrorPage;
            return this;
        }


        public Builder addIsOverviewLayout(boolean isOverviewLayout) {
            this.isOverviewLayout = isOverviewLayout;
            return this;
        }
    }

}
