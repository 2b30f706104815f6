/*
 * The four kinds a Ring can have, matched by upper-cased name.
 */
package BraveVo.RingUtils;

public enum RingType {
	NORMAL, CHECKPOINT, SPEED, PORTAL;
}
