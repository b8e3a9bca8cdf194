package unnamed;

public interface Chain {
    /**
     * Interface for a link in a chain.
     */
    interface Link {
        /**
         * The element held by this link.
         */
        public Element getItem();

        /**
         * Returns the next link in the chain.
         */
        public Link next();
    }

    /**
     * Number of links in the chain.
     */
    public int size();

    public void append(Link link);

    public Element getHead();

    public void setHead(Element head);

    public void clear();
}
