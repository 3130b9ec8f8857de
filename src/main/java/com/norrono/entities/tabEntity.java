/*
 * Holds a tab's name and id plus two flags, extending baseEntity.
 */
package com.norrono.entities;

import com.norrono.base.baseEntity;

public class tabEntity extends baseEntity {
	
	private String _tabname;
	private String _tabid;
	/**
	 * New tabs start deletable and unselected; the boxed flags accept null from the setters, and
	 * unboxing a null getter result into a boolean throws.
	 */
	private Boolean _candelete = true;
	private Boolean _ischoosed = false;
	
	
	public Boolean get_ischoosed() {
		return _ischoosed;
	}
	public void set_ischoosed(Boolean _ischoosed) {
		this._ischoosed = _ischoosed;
	}
	
	public String get_tabid() {
		return _tabid;
	}
	public void set_tabid(String _tabid) {
		this._tabid = _tabid;
	}
	
	public String get_tabname() {
		return _tabname;
	}
	public void set_tabname(String _tabname) {
		this._tabname = _tabname;
	}
	public Boolean get_candelete() {
		return _candelete;
	}
	public void set_candelete(Boolean _candelete) {
		this._candelete = _candelete;
	}
}
