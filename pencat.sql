-- The database and table that com.lanlador.test.AnalysisDianpingReviewPage writes a shop's address into.
create database if not exists pencat default character set utf8;
create table if not exists pencat.USER(id int AUTO_INCREMENT primary key not null,name text,sex char(1),age int)ENGINE=MyISAM DEFAULT CHARSET=utf8;
