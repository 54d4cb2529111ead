// Stand-in for the page runtime's side of a page: what the host calls to create and destroy it.
// A page bundle's pager stand-in implements it.
package pagecore;

public interface Page {

    /** Binds the page to pager (its root view through Pager.attach), builds its body and runs its created hook. */
    void create(Pager pager);

    /** Runs the page's destroy hook. */
    void destroy();
}
