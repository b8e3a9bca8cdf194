package unnamed;

import kotlinx.coroutines.ChildHandle;
import kotlinx.coroutines.ChildHandleNode;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobNode;
import kotlinx.coroutines.JobSupport;

/**
 * Leaf node whose flag is copied once, at construction, from its chain of ancestors.
 */
public class ParentFlaggedNode extends JobSupport implements CompletableJob {
   public final boolean flagged;

   public ParentFlaggedNode(Job delegate) {
      super(true);
      this.initParentJob(delegate);
      // Must come after initParentJob, since the walk starts from the parent handle. Later changes
      // to ancestors are not reflected.
      this.flagged = this.hasFlaggedAncestor();
   }

   @Override
   public boolean getHandlesException$kotlinx_coroutines_core() {
      return this.flagged;
   }

   @Override
   public boolean getOnCancelComplete$kotlinx_coroutines_core() {
      return true;
   }

   // Walks up the chain of parent jobs and reports whether any of them is flagged.
   public final boolean hasFlaggedAncestor() {
      ChildHandle handle = this.getParentHandle$kotlinx_coroutines_core();
      JobNode node;
      if (handle instanceof ChildHandleNode) {
         node = (ChildHandleNode)handle;
      } else {
         node = null;
      }

      if (node != null) {
         JobSupport job = node.getJob();
         if (job != null) {
            // The walk stops with false at the first handle that is not a ChildHandleNode or at a
            // null job.
            do {
               if (job.getHandlesException$kotlinx_coroutines_core()) {
                  return true;
               }

               ChildHandle parentHandle = job.getParentHandle$kotlinx_coroutines_core();
               JobNode parentNode;
               if (parentHandle instanceof ChildHandleNode) {
                  parentNode = (ChildHandleNode)parentHandle;
               } else {
                  parentNode = null;
               }

               if (parentNode == null) {
                  return false;
               }

               job = parentNode.getJob();
            } while(job != null);
         }
      }

      return false;
   }
}
