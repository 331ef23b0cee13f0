/*
 * Gives the rest of the app access to the folder tree stored by FolderDbHelper. Most reads come in
 * two forms: one that queries on the calling thread, and one that runs that query on
 * NtentThreadPool and hands the result to ThreadUtils' wrapped listener. Before writing, saves and
 * moves check the depth limit and check for a sibling with the same name. A move rewrites the
 * levels of the whole subtree, and a removal walks the subtree to delete its bookmarks and rows.
 * Sorted listings arrange the flat table into depth-first tree order in memory.
 */
package com.fennenex.browser.bookmarks.folder;

import android.content.Context;

import com.fennenex.browser.bookmarks.bookmark.BookmarkManager;
import com.fennenex.browser.utils.NtentThreadPool;
import com.fennenex.browser.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.Stack;

public class FolderManager {

    /**
     * One shared instance, created on the first getInstance call.
     */
    private static FolderManager manager;
    /**
     * Holds the context from the first getInstance call, and removeFolder uses it to reach
     * BookmarkManager.
     */
    static Context context;
    FolderDbHelper folderDbHelper = null;

    private FolderManager(Context context) {
        folderDbHelper = new FolderDbHelper(context);
    }

    /**
     * Only the first call creates the manager. Later calls return it and ignore their argument.
     */
    public static FolderManager getInstance(Context newContext) {
        if (manager == null) {
            context = newContext;
            manager = new FolderManager(context);
        }
        return manager;
    }

    /**
     * AUTOINCREMENT ids only grow, so the first entry of the descending list is the most recently
     * inserted folder.
     */
    public void getLastCreatedFolder(final ThreadUtils.ReceiveListener<Folder> listener) {
        getAllFolders(OrderBy.DESC, new ThreadUtils.ReceiveListener<ArrayList<Folder>>() {
            @Override
            public void onReceive(ArrayList<Folder> folders) {
                listener.onReceive(folders.get(0));
            }
        });
    }


    public void  getChildrenFolders(final int parentId, final  ThreadUtils.ReceiveListener<ArrayList<Folder>> listener){
        NtentThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<Folder> folders = getChildrenFolders(parentId);

                ThreadUtils.getWrapperListener(listener).onReceive(folders);
            }
        });
    }

    /**
     * Runs on the calling thread and loads each child's bookmarks as well.
     */
    public ArrayList<Folder> getChildrenFolders(int parentId) {

        return folderDbHelper.getChildrenFolders(parentId);
    }

    public void getRootFolder(final ThreadUtils.ReceiveListener<Folder> listener) {
        NtentThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Folder rootFolder = getRootFolder();
                ThreadUtils.getWrapperListener(listener).onReceive(rootFolder);
            }
        });
    }

    /**
     * The root is found by its fixed id 1, not by its parent id.
     */
    public  Folder getRootFolder(){
        return folderDbHelper.getFolderFromFolderId(folderDbHelper.getRootFolderId());
    }

    public void getAllSortedFolders(final ThreadUtils.ReceiveListener<ArrayList<Folder>> listener) {
        getAllFolders(OrderBy.DESC, new ThreadUtils.ReceiveListener<ArrayList<Folder>>() {
            @Override
            public void onReceive(ArrayList<Folder> descending) {
                // Start from the last folder and place every child right after its parent,
                // so the result lists the tree depth first
                ArrayList<Folder> sortedFolders = new ArrayList<Folder>();
                // The last entry of the descending list has the smallest id, which is the root, so
                // the sort starts there.
                sortedFolders.add(descending.get(descending.size() - 1));
                descending.remove(descending.size() - 1);
                // sortedFolders grows inside this loop, so every folder inserted is later scanned
                // for its own children. For example, with root 1, 2 and 4 under 1, and 3 under 2,
                // [4, 3, 2, 1] gives [1, 2, 4], then [1, 2, 3, 4].
                for (int i = 0; i < sortedFolders.size(); i++) {
                    int j = 0;
                    while (j < descending.size()) {
                        if (descending.get(j).getParentId() == sortedFolders.get(i).getFolderId()) {
                            // Each child goes in at i + 1, pushing children found earlier back one
                            // place. Scanning a descending list this way leaves siblings in
                            // ascending id order. For example, [3, 2, 1] with root 1 gives
                            // [1, 3] and then [1, 2, 3].
                            sortedFolders.add(i + 1, descending.get(j));
                            descending.remove(j);
                            // The removal shifts the next folder into slot j, and this step
                            // cancels the j++ so that folder is not skipped.
                            j--;
                        }
                        j++;
                    }
                }
                ThreadUtils.getWrapperListener(listener).onReceive(sortedFolders);
            }
        });
    }

    /**
     * Lists the tree in sorted order without rootLineageFolder and its subtree, for example as the
     * places it could be moved to.
     */
    public void getAllSortedFoldersExceptDependants(final Folder rootLineageFolder,final ThreadUtils.ReceiveListener<ArrayList<Folder>> listener) {
        getAllSortedFolders(new ThreadUtils.ReceiveListener<ArrayList<Folder>>() {
            @Override
            public void onReceive(ArrayList<Folder> folders) {
                int index = 0;
                for (int i = 0; i < folders.size(); i++) {
                    if (folders.get(i).getFolderId() == rootLineageFolder.getFolderId()) {
                        index = i;
                        break;
                    }
                }
                folders.remove(index);

                // Descendants directly follow the folder in the sorted list
                for (int i = index; i < folders.size(); i++) {
                    if (folders.get(i).getFolderTreeLevel() > rootLineageFolder.getFolderTreeLevel()) {
                        folders.remove(i--);
                    } else {
                        break;
                    }
                }

                // The listener is called directly, without another ThreadUtils wrapper.
                listener.onReceive(folders);
            }
        });
    }

    public void getAllFolders(final OrderBy orderBy,final ThreadUtils.ReceiveListener<ArrayList<Folder>> listener) {
        NtentThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // OrderBy.toString supplies the SQL text with its leading space.
                ArrayList<Folder> allFolders = folderDbHelper.getAllFolders(orderBy.toString());

                ThreadUtils.getWrapperListener(listener).onReceive(allFolders);
            }
        });
    }

    public void getFolderFromFolderId(final long folderId,final  ThreadUtils.ReceiveListener<Folder> listener) {
        NtentThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Folder folder = folderDbHelper.getFolderFromFolderId(folderId);
                ThreadUtils.getWrapperListener(listener).onReceive(folder);
            }
        });
    }

    public Folder getFolderFromFolderId(long folderId){
       return folderDbHelper.getFolderFromFolderId(folderId);
    }

    public void saveFolder(final String folderName, final Folder parentFolder, final SavedListener listener) {
        NtentThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The new folder goes one level below its parent, so a parent already at level 7
                // or more is refused.
                int folderTreeLevel = parentFolder.getFolderTreeLevel();
                if (folderTreeLevel < Folder.MAX_FOLDER_DEPTH) {
                    // ownId 0 matches no stored folder, since ids start at 1, so every existing
                    // child is compared.
                    if (!checkForDuplicate(folderName, parentFolder, 0)) {
                        folderDbHelper.addFolder(folderName, parentFolder.getFolderId(), folderTreeLevel + 1);
                        // The listener is called on the pool thread, not the UI thread.
                        listener.onSaved(Outcome.SAVED);
                    } else
                        listener.onSaved(Outcome.DUPLICATE_NAME);
                } else
                    listener.onSaved(Outcome.MAX_FOLDER_DEPTH);
            }
        });
    }

    /**
     * Only the direct children of parentFolder but ownId are checked, with a case-sensitive String.equals.
     */
    final boolean checkForDuplicate(String folderName, Folder parentFolder, int ownId) {
        // Runs synchronously on the caller's thread, which in saveFolder and updateFolder is the
        // pool thread.
        ArrayList<Folder> changedLocationFolderChildren = getChildrenFolders(parentFolder.getFolderId());
        for (Folder childFolder : changedLocationFolderChildren) {
            if (childFolder.getName().equals(folderName) && childFolder.getFolderId() != ownId)
                return true;
        }
        return false;
    }

    /**
     * folderId is the id of the row that is rewritten.
     */
    public void updateFolder(final int folderId,final String folderName,final Folder parentFolder, final SavedListener listener) {

        NtentThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                int folderTreeLevel = parentFolder.getFolderTreeLevel();
                if (folderTreeLevel < Folder.MAX_FOLDER_DEPTH) {
                    // Passing the folder's own id lets it keep its name when it is renamed or
                    // moved without matching itself.
                    if (!checkForDuplicate(folderName, parentFolder, folderId)) {
                        // This call resolves to the private four-argument overload, which writes
                        // the row straight through the helper.
                        updateFolder(folderId, folderName, parentFolder.getFolderId(), folderTreeLevel + 1);
                        // Runs after the rewrite, so the folder's subtree follows it to its new level.
                        updateChildrenFolders(folderDbHelper.getFolderFromFolderId(folderId));
                        listener.onSaved(Outcome.SAVED);
                    } else
                        listener.onSaved(Outcome.DUPLICATE_NAME);
                } else
                    listener.onSaved(Outcome.MAX_FOLDER_DEPTH);
            }
        });
    }

    /**
     * The whole subtree changes. Each keeps its name and parent, and its stored level becomes one
     * below its parent's.
     */
    final void  updateChildrenFolders(Folder parentFolder){
        // Recurses depth first. For example, moving a folder under a parent at level 2 puts it at
        // level 3, its children at 4 and their children at 5.
        ArrayList<Folder> childrenFolders = getChildrenFolders(parentFolder.getFolderId());
        for (int i = 0; i < childrenFolders.size(); i++) {
            Folder folder = childrenFolders.get(i);
            updateFolder(folder.getFolderId(),folder.getName(),folder.getParentId(),parentFolder.getFolderTreeLevel() + 1);
            // The child is read again after its update, so the recursion uses its new level for
            // the grandchildren.
            updateChildrenFolders(folderDbHelper.getFolderFromFolderId(folder.getFolderId()));
        }
    }

    private void updateFolder(int id,String name,int parentId,int folderTreeLevel){
        folderDbHelper.updateFolder(id, name, parentId, folderTreeLevel);
    }


    public void removeFolder(final Folder folderToRemove,final Removed listener) {

        final Stack<Folder> foldersStack = new Stack<>();
        final Stack<Folder> foldersToRemove = new Stack<>();

        foldersStack.push(folderToRemove);
        // The top folder's bookmarks are removed on the calling thread, before the pool task
        // starts. The subfolders' bookmarks are removed on the pool thread.
        BookmarkManager.getInstance(context).removeBookmarksFromFolderId(folderToRemove.getFolderId());
        NtentThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                // Walks the subtree depth first with an explicit stack. Each folder is pushed onto
                // foldersToRemove before any of its children.
                while (!foldersStack.isEmpty()) {
                    Folder parentFolder = foldersStack.pop();
                    foldersToRemove.push(parentFolder);
                    ArrayList<Folder> childrenFolders = folderDbHelper.getChildrenFolders(parentFolder.getFolderId());
                    for (Folder subFolder : childrenFolders) {
                        BookmarkManager.getInstance(context).removeBookmarksFromFolderId(subFolder.getFolderId());
                        foldersStack.push(subFolder);
                    }
                }
                // Popping reverses that order, so every subfolder row is deleted before the row of
                // its parent, and the top folder is deleted last.
                while (!foldersToRemove.isEmpty()) {
                    Folder toRemove = foldersToRemove.pop();
                    folderDbHelper.deleteFolder(toRemove);
                }

                // Unlike SavedListener, the removal callback is posted to the UI thread.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onRemoved();
                    }
                });
            }
        });
    }

    /**
     * Sort direction of a folder listing. The text is appended straight to the ORDER BY column, so it
     * carries its own leading space.
     */
    public enum OrderBy {
        /**
         * Descending by folder id is the only order offered.
         */
        DESC(" DESC");

        private final String sql;

        OrderBy(String sql) {
            this.sql = sql;
        }

        @Override
        public String toString() {
            return sql;
        }
    }

    /**
     * Answer to FolderManager.saveFolder and updateFolder, called on the pool thread.
     */
    public interface SavedListener {
        void onSaved(Outcome outcome);
    }

    /**
     * Called on the UI thread once FolderManager.removeFolder has deleted the folder's subtree.
     */
    public interface Removed {
        void onRemoved();
    }
}
