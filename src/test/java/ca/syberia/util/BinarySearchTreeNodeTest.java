/*
 * Builds a small tree through the node constructor, which links each new node under the parent it
 * is given. It then checks in-order walking both ways, key comparison, key swapping and dispose.
 */
package ca.syberia.util;

import junit.framework.TestCase;

public class BinarySearchTreeNodeTest extends TestCase {

  public void testLinkWalkSwapDispose() {
    BinarySearchTreeNode root = new BinarySearchTreeNode(Integer.valueOf(50), null);
    int[] keys = { 30, 70, 20, 40, 60, 80 };
    BinarySearchTreeNode[] nodes = new BinarySearchTreeNode[keys.length];
    for (int i = 0; i < keys.length; i++) {
      // From i = 2 on, index i gets parent nodes[(i - 2) / 2]: 20 and 40 go under 30, and 60 and
      // 80 under 70, giving a full tree of seven keys.
      BinarySearchTreeNode parent = (i < 2) ? root : nodes[(i - 2) / 2];
      nodes[i] = new BinarySearchTreeNode(Integer.valueOf(keys[i]), parent);
    }
    // an equal key goes to the right of the 20
    BinarySearchTreeNode twin = new BinarySearchTreeNode(Integer.valueOf(20), nodes[2]);
    assertSame(twin, nodes[2].getRight());
    assertTrue(root.compareKey(nodes[0]) > 0);
    assertTrue(root.compareKey(Integer.valueOf(30)) > 0);

    StringBuffer up = new StringBuffer();
    // The length check ends the walk after about 100 characters even if getNext never returns
    // null.
    for (BinarySearchTreeNode n = root.getMin(); n != null && up.length() < 100; n = n.getNext()) {
      up.append(n.getKey()).append(' ');
    }
    assertEquals("20 20 30 40 50 60 70 80 ", up.toString());
    StringBuffer down = new StringBuffer();
    for (BinarySearchTreeNode n = root.getMax(); n != null; n = n.getPrevious()) {
      down.append(n.getKey()).append(' ');
    }
    assertEquals("80 70 60 50 40 30 20 20 ", down.toString());

    root.swapKeys(nodes[0]);
    assertEquals(Integer.valueOf(30), root.getKey());
    assertSame(nodes[0], root.getLeft());

    nodes[1].dispose();
    assertNull(root.getRight());
    assertTrue(nodes[1].isLeaf());
    assertNull(nodes[4].getParent());
    assertNull(nodes[4].getKey());
  }
}
