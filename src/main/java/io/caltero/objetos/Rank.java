/*
 * Names three clan roles, declared as founder, leader, then member.
 */
package io.caltero.objetos;

public enum Rank {
	
	FOUNDER,
	LEADER,
	MEMBER;
	
}
