package ca.syberia.util;

/**
 * A node in a binary search tree. Each node is responsible for itself,
 * its parent, and its children. This allows trees to be split into
 * multiple trees.
 */
public class BinarySearchTreeNode
 {
  /**
   * Sets the key before the parent, because setParent uses the key to decide which child slot to
   * attach to.
   */
  public BinarySearchTreeNode(Comparable key, BinarySearchTreeNode parent)
   {
    setKey(key);
    setParent(parent);
   }

  /**
   * Negated, so the sign reads as "my key relative to the argument". For example, a positive
   * result means this node's key is greater.
   */
  public int compareKey(Comparable key)
   { return -key.compareTo(getKey()); }

  public int compareKey(BinarySearchTreeNode node)
   { return getKey().compareTo(node.getKey()); }

  /**
   * Call this method before removing a node from the tree, to release
   * references held by the node to facilitate garbage collection.
   */
  public void dispose()
   {
    // dispose detaches this node from its parent, then recursively clears the whole subtree below
    // it.
    BinarySearchTreeNode left;
    BinarySearchTreeNode right;

    // Set parent and key to null.
    setParent(null);
    // Clearing the parent first matters: setParent(null) unlinks this node from the old parent's
    // child slot.
    setKey(null);

    // Recursively dispose of children.
    left = getLeft();
    if (left != null) { left.dispose(); }
    right = getRight();
    if (right != null) { right.dispose(); }
   }

  /**
   * Gets key associated with object.
   */
  public Comparable getKey()
   { return m_key; }

  /**
   * Gets smaller child node.
   */
  public BinarySearchTreeNode getLeft()
   { return m_left; }

  /**
   * Gets minimum in tree with this node as root.
   */
  public BinarySearchTreeNode getMin()
   {
    BinarySearchTreeNode curNode;

    curNode = this;
    while (curNode.getLeft() != null) { curNode = curNode.getLeft(); }

    return curNode;
   }

  /**
   * Gets maximum in tree with this node as root.
   */
  public BinarySearchTreeNode getMax()
   {
    BinarySearchTreeNode curNode;

    curNode = this;
    while (curNode.getRight() != null) { curNode = curNode.getRight(); }

    return curNode;
   }

  /**
   * Gets next (larger) node in assumed existing tree.
   * Note that if this node is the maximum node in the tree,
   * this method will return a value of null.
   */
  public BinarySearchTreeNode getNext()
   {
    BinarySearchTreeNode curNode;

    // With no right child, the walk goes up past ancestors whose keys are not larger, equal keys
    // standing to the right. The first larger ancestor is the successor, or null if this is the
    // maximum.
    if (getRight() != null) { return getRight().getMin(); }
    else
     {
      curNode = getParent();
      while (curNode != null && curNode.compareKey(m_key) <= 0) { curNode = curNode.getParent(); }
      return curNode;
     }
   }

  /**
   * Gets parent node.
   */
  public BinarySearchTreeNode getParent()
   { return m_parent; }

  /**
   * Gets previous (smaller) node in assumed existing tree.
   * Note that if this node is the minimum node in the tree,
   * this method will return a value of null.
   */
  public BinarySearchTreeNode getPrevious()
   {
    BinarySearchTreeNode curNode;

    // This mirrors getNext: it walks up past ancestors whose keys are larger. The result is null
    // at the minimum.
    if (getLeft() != null) { return getLeft().getMax(); }
    else
     {
      curNode = getParent();
      while (curNode != null && curNode.compareKey(m_key) > 0) { curNode = curNode.getParent(); }
      return curNode;
     }
   }

  /**
   * Gets larger child node.
   */
  public BinarySearchTreeNode getRight()
   { return m_right; }

  /**
   * Tests if node is a leaf node.
   */
  public boolean isLeaf()
   {
    if (getLeft() == null && getRight() == null) { return true; }
    else { return false; }
   }

  /**
   * Sets object key.
   */
  public void setKey(Comparable key)
   { m_key = key; }

  /**
   * Sets left child node.
   */
  public void setLeft(BinarySearchTreeNode left)
   {
    m_left = left;
    // The parent check stops endless recursion, since setParent calls setLeft and setRight back.
    if (m_left != null && m_left.getParent() != this) { m_left.setParent(this); }
   }

  /**
   * Sets parent node.
   */
  public void setParent(BinarySearchTreeNode parent)
   {
    // Reset previous parent's connection to this node if it exists.
    if (m_parent != null)
     {
      // Unlinking from the old parent happens before the new link is made, so a node never sits in
      // two child slots.
      if (m_parent.getLeft() == this) { m_parent.setLeft(null); }
      else if (m_parent.getRight() == this) { m_parent.setRight(null); }
     }

    // Set new parent and connect it to this node.
    m_parent = parent;
    if (m_parent != null)
     {
      // The node attaches only if the matching slot is empty. Otherwise only the parent pointer is
      // set, and the tree shape is left to the caller. Equal keys go to the right.
      if (m_parent.compareKey(m_key) > 0)
       {
        if (m_parent.getLeft() == null)
         { m_parent.setLeft(this); }
       }
      else
       {
        if (m_parent.getRight() == null)
         { m_parent.setRight(this); }
       }
     }
   }


  /**
   * Sets right child node.
   */
  public void setRight(BinarySearchTreeNode right)
   {
    m_right = right;
    if (m_right != null && m_right.getParent() != this) { m_right.setParent(this); }
   }

  /**
   * Swaps keys between this node and node passed in.
   */
  public void swapKeys(BinarySearchTreeNode node)
   {
    // Only the keys move. The links between nodes stay unchanged, which makes this the usual step
    // before deleting a node with two children.
    Comparable temp;

    // Swap keys.
    temp = getKey();
    setKey(node.getKey());
    node.setKey(temp);
   }

  /** Left child node. */
  private BinarySearchTreeNode m_left = null;

  /** Right child node. */
  private BinarySearchTreeNode m_right = null;

  /** Parent node. */
  private BinarySearchTreeNode m_parent = null;

  /** Key to which this node belongs. */
  private Comparable m_key = null;
 }
