/*
 * Callbacks for a Row being selected or having an action triggered.
 */
package np;

public interface RowListener {


    void onRowSelected(Row row);

    void onRowAction(Row row, int sharedElement);
}
