/*
 * Handles taps on the play button of the extra-ticket double dialog and sends each tap through a
 * click-tracking aspect before the real work runs. The static block builds one join-point
 * descriptor per class load. onClick packs the listener, the view and a fresh join point into a
 * closure for the aspect. The body plays a sound, then either starts the reward ad or closes
 * straight away, and logs the click.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.ClickTrackAspect;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;
import com.daltedex.module_idiomhero.manager.SoundManager;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class ExtraTicketDoublePlayClickListener
  implements View.OnClickListener
{
  /**
   * Shared by every instance and set once in preClinit. Each click reuses it to build its own join
   * point.
   */
  private static JoinPoint.StaticPart onClickJoinPoint = null;
  /**
   * The dialog that owns the ad helper and the close path this click drives.
   */
  final GetExtraTicketDoubleDialog dialog;

  static
  {
    preClinit();
  }

  private static void preClinit()
  {
    Factory factory = new Factory("GetExtraTicketDoubleDialog.java", ExtraTicketDoublePlayClickListener.class);
    onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_idiomhero.crosswords.dialog.ExtraTicketDoublePlayClickListener", "android.view.View", "v", "", "void"), 111);
  }

    // Routes the click through the tracing aspect, which then runs onClick_aroundBody0.
    @Override
    public void onClick(View view)
    {
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
        ClickTrackAspect.aspectOf().aroundClick(new ExtraTicketDoublePlayClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    ExtraTicketDoublePlayClickListener(GetExtraTicketDoubleDialog dialog)
    {
        this.dialog = dialog;
    }

    static final void onClick_aroundBody0(ExtraTicketDoublePlayClickListener listener, View view, JoinPoint joinPoint)
    {
        SoundManager.getSoundManager().playClickEnter();
        // With ads switched off, processVideoClose runs at once, so the dialog dismisses and the
        // caller's onVideoClosed fires as if a video had just closed.
        if (IdiomHeroEntry.shouldShowAd()) {
            listener.dialog.mAdHelper.startRewardAD();
        } else {
            listener.dialog.processVideoClose();
        }
        StatRecorder.record("idiomsword_extra_ticket", "CLICK_EXTRA_TICKET_DOUBLE_WATCHAD", 1);
    }
}
