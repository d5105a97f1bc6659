package com.ralnoro.ixt.gui;

import java.awt.Event;

/**
 * Repeats a scroll action on a scrollbar from its own thread while an event is held. Each pass
 * moves the scrollbar and posts an event carrying the new value.
 */
class PowerScroll implements Runnable {
  protected Event _event;
  protected Thread _thread;
  protected CODScrollbar _target;
  /**
   * The first repeat waits 1000 ms, and later repeats wait _time/20, which is 50 ms.
   */
  protected long _time = 1000;	// time to wait initially, ms
  protected long _delay;		// later delay time

  PowerScroll(CODScrollbar target) {
    _thread = new Thread(this);
    // The thread never ends, so it must not keep the JVM alive.
    _thread.setDaemon(true);
    _target = target;
  }

  public void run() {
    _delay = _time;
    while (true) {
      // The first pass posts the held event unchanged. Later passes post the events built by
      // getNextEvent.
      Event held, event;
      synchronized (this) {
        held = _event;
        event = getEvent();
      }
      if (event != null)
        _target.postEvent(event);

      // A null next event, because the value did not move or the event id is not a scroll id,
      // stops repetition. An event that powerScroll or endPowerScroll stored meanwhile stands.
      Event next = getNextEvent(event);
      synchronized (this) {
        if (_event == held)
          setEvent(next);
      }

      // if there are no more events to process, waiting
      // for a new one; otherwise, speedup.
      event = getEvent();
      if (event == null) {
        _delay = _time;
        // While idle the thread drops to minimum priority. setEvent raises it again.
        _thread.setPriority(Thread.MIN_PRIORITY);
      } else 
        _delay = (_delay == _time ? _time/20 : _delay);

      try {
        Thread.sleep(_delay);
      } catch (Exception e) {
      }
    }
  }

  protected synchronized void setEvent(Event event) {
	// A copy is stored so later changes to the caller's event do not affect the held one.
	if (event != null)
      _event = new Event(event.target, event.id, event.arg);
	else
	  _event = null;
    // A Thread may be started only once. Since run() never returns, isAlive() guards against a
    // second start.
    if (!_thread.isAlive()) 
      _thread.start(); 
    _thread.setPriority(Thread.MAX_PRIORITY);
  }

  public synchronized void powerScroll(Event event) {
    // Interrupting wakes the sleeping thread, so a new event takes effect without waiting out the
    // current delay. run() ignores the resulting exception.
    _thread.interrupt();
    setEvent(event);
  }

  public synchronized Event getEvent() {
    Event event = null;
    // A copy is handed out so callers cannot change the held event.
    if (_event != null)
      event = new Event(_event.target, _event.id, _event.arg);

    return (event);
  }

  protected Event getNextEvent(Event event) {
	Event e = null;
	// For example, with value 10 and line increment 1, SCROLL_LINE_DOWN sets the value to 11 and
	// returns an event whose argument is 11. If the scrollbar keeps the value at a limit, null is
	// returned.
	int oldValue = _target.getValue(); 
	int newValue = oldValue;
	
	if (event != null)
	{
		switch (event.id) {
			case Event.SCROLL_LINE_UP :
				_target.setValue(_target.getValue() - _target.getLineIncrement());
				newValue = _target.getValue();
				break;

			case Event.SCROLL_LINE_DOWN :
				_target.setValue(_target.getValue() + _target.getLineIncrement());
				newValue = _target.getValue();
				break;

			case Event.SCROLL_PAGE_UP :
				_target.setValue(_target.getValue() - _target.getPageIncrement());
				newValue = _target.getValue();
				break;
			
			case Event.SCROLL_PAGE_DOWN :
				_target.setValue(_target.getValue() + _target.getPageIncrement());
				newValue = _target.getValue();
				break;
			
			default :
				break;
		}
		if(newValue != oldValue)
			e = new Event(event.target, event.id, new Integer(newValue));	
	}
    return (e);
  }
  
  public void endPowerScroll(){
    // Resetting the delay means the next power scroll again starts with the 1000 ms wait.
    _delay = _time;
    setEvent(null);
  }
}
