/*
 * Builds the page sequences for the permission tutorial. getFlow maps a numeric service id to one
 * of five private builders, and each builder creates fresh tutorial fragments and links them into
 * an array of TutorialNode objects. In each array, next runs forward through the pages and the
 * last node's next points back to the first, so forward navigation wraps around; the first node's
 * previous is null. A single instance is shared through getInstance.
 */
package com.pelsavio.tmmssuite.consumer.main.ui.Tutorial;

public class TutorialFlowProvider
{
    /**
     * Lazily created shared instance; it holds no other state, so each getFlow call returns new
     * nodes and fragments.
     */
    private static TutorialFlowProvider instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static TutorialFlowProvider getInstance()
    {
        if (instance == null)
        {
            instance = new TutorialFlowProvider();
        }
        return instance;
    }

    /**
     * build tutorial flow for allow permission
     */
    private TutorialNode[] buildAppInfoFlow()
    {
        // Four-page flow: draw-over off, draw-over on, app info, app permission off. All nodes are
        // created in one loop first, so the links below can point to any of them.
        DrawOverOffFragment f1 = new DrawOverOffFragment();
        DrawOverOnFragment f2 = new DrawOverOnFragment();
        AppInfoFragment f3 = new AppInfoFragment();
        AppPermissionOffFragment f4 = new AppPermissionOffFragment();

        TutorialNode[] nodes = new TutorialNode[4];
        for (int i = 0; i < nodes.length; i++)
        {
            nodes[i] = new TutorialNode();
        }

        nodes[0].fragment = f1;
        nodes[0].next = nodes[1];
        nodes[0].previous = null;

        nodes[1].fragment = f2;
        nodes[1].next = nodes[2];
        nodes[1].previous = nodes[0];

        nodes[2].fragment = f3;
        nodes[2].next = nodes[3];
        nodes[2].previous = nodes[1];

        nodes[3].fragment = f4;
        // The last page links forward to the first, so the flow loops, while node 0 still has no
        // previous.
        nodes[3].next = nodes[0];
        nodes[3].previous = nodes[2];

        return nodes;
    }


    /**
     * Two-page flow: draw-over off, then draw-over info.
     */
    private TutorialNode[] buildDrawOverFlow()
    {
        DrawOverOffFragment f1 = new DrawOverOffFragment();
        DrawOverInfoFragment f2 = new DrawOverInfoFragment();

        TutorialNode[] nodes = new TutorialNode[2];
        for (int i = 0; i < nodes.length; i++)
        {
            nodes[i] = new TutorialNode();
        }

        nodes[0].fragment = f1;
        nodes[0].next = nodes[1];
        nodes[0].previous = null;

        nodes[1].fragment = f2;
        nodes[1].next = nodes[0];
        // In every two-page flow, the second node's next and previous both point to the first
        // node.
        nodes[1].previous = nodes[0];
        return nodes;
    }

    /**
     * Two-page flow: usage access, then usage access enable; it is linked like the draw-over flow.
     */
    private TutorialNode[] buildUsageAccessFlow()
    {
        UsageAccessFragment f1 = new UsageAccessFragment();
        UsageAccessEnableFragment f2 = new UsageAccessEnableFragment();

        TutorialNode[] nodes = new TutorialNode[2];
        for (int i = 0; i < nodes.length; i++)
        {
            nodes[i] = new TutorialNode();
        }

        nodes[0].fragment = f1;
        nodes[0].next = nodes[1];
        nodes[0].previous = null;

        nodes[1].fragment = f2;
        nodes[1].next = nodes[0];
        nodes[1].previous = nodes[0];
        return nodes;
    }

    /**
     * Two-page flow: accessibility info, then accessibility enable.
     */
    private TutorialNode[] buildAccessibilityFlow()
    {
        AccessibilityFragment f1 = new AccessibilityFragment();
        AccessibilityEnableFragment f2 = new AccessibilityEnableFragment();

        TutorialNode[] nodes = new TutorialNode[2];
        for (int i = 0; i < nodes.length; i++)
        {
            nodes[i] = new TutorialNode();
        }

        nodes[0].fragment = f1;
        nodes[0].next = nodes[1];
        nodes[0].previous = null;

        nodes[1].fragment = f2;
        nodes[1].next = nodes[0];
        nodes[1].previous = nodes[0];

        return nodes;
    }

    /**
     * Two-page flow: app info, then app permission off.
     */
    private TutorialNode[] buildAppPermissionFlow()
    {

        AppInfoFragment f1 = new AppInfoFragment();
        AppPermissionOffFragment f2 = new AppPermissionOffFragment();
        TutorialNode[] nodes = new TutorialNode[2];
        for (int i = 0; i < nodes.length; i++)
        {
            nodes[i] = new TutorialNode();
        }

        nodes[0].fragment = f1;
        nodes[0].next = nodes[1];
        nodes[0].previous = null;

        nodes[1].fragment = f2;
        nodes[1].next = nodes[0];
        nodes[1].previous = nodes[0];
        return nodes;
    }

    /**
     * Returns the node array for a service id, with the first page at index 0. Example: ids 0, 5
     * and 6 all give the two-page app permission flow, and id 4 gives the four-page app info flow.
     */
    public TutorialNode[] getFlow(Integer serviceId)
    {
        TutorialNode[] nodes = null;
        // The Integer is unboxed here, so a null id throws NullPointerException.
        switch (serviceId)
        {
            case 1:
            {
                nodes = buildAccessibilityFlow();
                break;
            }
            case 0:
            case 5:
            case 6:
            {
                nodes = buildAppPermissionFlow();
                break;
            }
            case 3:
            {
                nodes = buildDrawOverFlow();
                break;
            }
            case 4:
            {
                nodes = buildAppInfoFlow();
                break;
            }
            case 2:
            {
                nodes = buildUsageAccessFlow();
                break;
            }
            // Any other id leaves nodes null, and null is returned.
            default:
                break;
        }
        return nodes;
    }
}
