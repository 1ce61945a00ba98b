package com.pelsavio.tmmssuite.consumer.main.ui.Tutorial;

import com.actionbarsherlock.app.SherlockFragment;

/**
 * for holding fragments in the flow
 */
public class TutorialNode
{
    /**
     * The screen for this node. previous is null on a flow's first node, and next may wrap back to
     * the start.
     */
    public SherlockFragment fragment;

    public TutorialNode next;
    public TutorialNode previous;
}
