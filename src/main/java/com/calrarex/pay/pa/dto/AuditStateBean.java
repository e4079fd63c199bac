/*
 * Describes a real-name audit result and turns its auditState string into a boolean and a numeric
 * status.
 */
package com.calrarex.pay.pa.dto;

/**
 * 实名制审核状态描述
 */
public class AuditStateBean
{
    private int autonym;

    private String auditState;

    private String name;

    private String idCard;

    public int getAutonym()
    {
        return autonym;
    }

    public void setAutonym(int autonym)
    {
        this.autonym = autonym;
    }

    public String getAuditState()
    {
        return auditState;
    }

    public void setAuditState(String auditState)
    {
        this.auditState = auditState;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getIdCard()
    {
        return idCard;
    }

    public void setIdCard(String idCard)
    {
        this.idCard = idCard;
    }
    
    //是否提交过
    public boolean isSuccess(){
    	// Putting the literal first in equals keeps a null auditState from throwing; null simply
    	// gives false.
    	if("in_review".equals(auditState)||"ok".equals(auditState)){
    		return true;
    	}
    	return false;
    }
    
    /**
     * 1：已实名认证
     * 2：审核中
     * 3：未知或其他状态
     * @return
     */
    public int getAuthState(){
		// The "unknown" branch and the final fallthrough both return 3, so null or any other
		// unlisted string also maps to 3.
		if("unknown".equals(getAuditState())){
			return 3;
		}else if("ok".equals(getAuditState())){
			return 1;
		}else if("in_review".equals(getAuditState())){
			return 2;
		}
		return 3;
	}
}
